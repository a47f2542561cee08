/*
 * Static access to one SharedPreferences handle that init sets. Every getter and setter uses the
 * Key constant's name() as the stored key, so renaming a constant leaves its old value stored,
 * unread, under the old name. Each writer opens its own editor and calls apply, which updates
 * memory at once and writes to disk in the background.
 */
package it.quanolio.shopping.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.Set;

/**
 * The app's settings and small state, kept in one shared preferences file under the names of
 * {@link Key}. {@link #init(Context)} runs first, at the application's start.
 */
public final class SharedPrefs {

    public enum Key {
        AppIntroRun,
        CAMPAIGN_FILTER,
        CURRENT_APP_VERSION_CODE,
        DYNAMIC_DEMOGRAPHICS,
        DYNAMIC_DEMOGRAPHICS_TIME,
        FIRST_LAUNCH,
        Filters,
        FirstTimeRun,
        GUEST_APPROVED_TO_SHARE_CONTACT,
        HAS_CRASHED,
        HAS_USER_POSTS_FROM_SHOP,
        IN_APP_REVIEW_ASKED,
        LAST_SELECTED_TAB_BEFORE_SIGN_IN_UP,
        LastTimeContentRetrieved,
        MOVIES_LIST,
        MOVIES_LIST_OBTAIN_DATE,
        NEVER_OPENED_MAIN_ACTIVITY,
        NEW_HOME_TAB_TOUR,
        NewSubscriptions,
        ONBOARDING_LOCATION_DONE,
        ONBOARDING_RESERVATION_DONE,
        PARKING_CONSENT_GRANTED,
        PostPosition,
        QG_ADJUST_SHOPS_SHOWN,
        QG_FOLLOW_SHOPS_SHOWN,
        QG_HOME_SHOWN,
        RedirectFromOnboardingActivity,
        SESSION,
        SavedPosts,
        ViewedReservation,
    }

    /**
     * Null until init runs, so any call before init throws a NullPointerException.
     */
    private static SharedPreferences preferences;

    private SharedPrefs() {
    }

    public static void init(Context context) {
        preferences = context.getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE);
    }

    public static void put(Key key, boolean value) {
        // apply returns nothing, so a failed disk write is not reported to the caller.
        preferences.edit().putBoolean(key.name(), value).apply();
    }

    public static void put(Key key, int value) {
        preferences.edit().putInt(key.name(), value).apply();
    }

    public static void put(Key key, long value) {
        preferences.edit().putLong(key.name(), value).apply();
    }

    public static void put(Key key, String value) {
        preferences.edit().putString(key.name(), value).apply();
    }

    public static void put(Key key, Set<String> value) {
        preferences.edit().putStringSet(key.name(), value).apply();
    }

    @Nullable
    public static String getString(Key key) {
        // A string that was never stored comes back as null, hence @Nullable.
        return preferences.getString(key.name(), null);
    }

    public static boolean getBoolean(Key key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(Key key, boolean defaultValue) {
        return preferences.getBoolean(key.name(), defaultValue);
    }

    public static int getInt(Key key, int defaultValue) {
        return preferences.getInt(key.name(), defaultValue);
    }

    public static long getLong(Key key) {
        // A long that was never stored reads as 0.
        return preferences.getLong(key.name(), 0L);
    }

    /**
     * Android does not allow changes to the set this returns, so copy it before editing it.
     */
    public static Set<String> getStringSet(Key key, Set<String> defaultValue) {
        return preferences.getStringSet(key.name(), defaultValue);
    }

    public static boolean contains(Key key) {
        // Tells an absent key apart from one stored with the default value, which the getters
        // cannot do: getBoolean gives false for both.
        return preferences.contains(key.name());
    }

    public static void removeKey(Key key) {
        preferences.edit().remove(key.name()).apply();
    }
}
