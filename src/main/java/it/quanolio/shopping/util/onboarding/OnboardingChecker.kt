/*
 * Decides which first-run screens to show (app intro, onboarding tour, quick guides, location
 * request and reservation guide) by reading boolean flags from SharedPrefs, and records them
 * through the mark methods. Most should-methods first check whether their newer flag is still
 * absent while an older key such as FirstTimeRun or AppIntroRun exists. In that case they fall
 * back to the older onboarding state, and otherwise they use the newer flag. Reads never write
 * flags, so callers must call the matching mark method once a screen has been shown.
 */
package it.quanolio.shopping.util.onboarding

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import it.quanolio.androidsdk.util.QuanolioTime
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.util.SharedPrefs
import it.quanolio.shopping.util.SharedPrefs.Key
import java.util.Calendar
import java.util.Date

object OnboardingChecker {

    private fun hasShownLocationRequest(): Boolean {
        return SharedPrefs.getBoolean(Key.ONBOARDING_LOCATION_DONE, false)
    }

    private fun hasShownQuickGuideAdjustShops(): Boolean =
        SharedPrefs.getBoolean(Key.QG_ADJUST_SHOPS_SHOWN, false)

    private fun hasShownQuickGuideFollowShops(): Boolean =
        SharedPrefs.getBoolean(Key.QG_FOLLOW_SHOPS_SHOWN, false)

    private fun hasShownQuickGuideHome(): Boolean =
        SharedPrefs.getBoolean(Key.QG_HOME_SHOWN, false)

    private fun hasShownReservationGuide(): Boolean {
        return SharedPrefs.getBoolean(Key.ONBOARDING_RESERVATION_DONE, false)
    }

    private fun isIntroShown(): Boolean {
        return SharedPrefs.getBoolean(Key.AppIntroRun, false)
    }

    private fun isOnboardingDone(): Boolean {
        // FirstTimeRun defaults to true, so onboarding counts as done only when the stored value
        // is false. An absent key means not done.
        return !SharedPrefs.getBoolean(Key.FirstTimeRun, true)
    }

    private fun isRedirectFromOnboardingActivity(): Boolean {
        return SharedPrefs.getBoolean(Key.RedirectFromOnboardingActivity, false)
    }

    fun markLocationRequestAsShown() {
        SharedPrefs.put(Key.ONBOARDING_LOCATION_DONE, true)
    }

    fun markOpenedMainActivityAsTrue() {
        // Stores false because the flag is phrased negatively. Its default of true in
        // neverOpenedMainActivity means a fresh install has not opened the main activity yet.
        SharedPrefs.put(Key.NEVER_OPENED_MAIN_ACTIVITY, false)
    }

    fun markQuickGuideAdjustShopsAsShown() {
        SharedPrefs.put(Key.QG_ADJUST_SHOPS_SHOWN, true)
    }

    fun markQuickGuideFollowShopsAsShown() {
        SharedPrefs.put(Key.QG_FOLLOW_SHOPS_SHOWN, true)
    }

    fun markQuickGuideHomeAsShown() {
        SharedPrefs.put(Key.QG_HOME_SHOWN, true)
    }

    fun markReservationGuideAsDone() {
        SharedPrefs.put(Key.ONBOARDING_RESERVATION_DONE, true)
    }

    fun neverOpenedMainActivity() = SharedPrefs.getBoolean(Key.NEVER_OPENED_MAIN_ACTIVITY, true)

    /**
     * Asks only when all of these hold: the user is logged out, fine location is not granted, the
     * request was never shown, the device is API 23 or later, and the earlier guide step is
     * complete.
     */
    fun shouldAskLocationHome(context: Context): Boolean {
        val hasPermissionGranted =
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED

        val userIsNotAuthenticated = !AuthFacade.isLoggedIn()
        // Runtime permission prompts exist only from Android M onward, so older devices are never
        // asked here.
        val sdkVersionIsGreaterThanM = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

        // Installs that predate the quick guide keys fall back to the onboarding state
        return if (!SharedPrefs.contains(Key.QG_HOME_SHOWN) && SharedPrefs.contains(Key.FirstTimeRun)) {
            // Legacy path: onboarding done stands in for the home quick guide having been seen.
            userIsNotAuthenticated && !hasPermissionGranted && !hasShownLocationRequest() &&
                    sdkVersionIsGreaterThanM && isOnboardingDone()
        } else {
            userIsNotAuthenticated && !hasPermissionGranted && !hasShownLocationRequest() &&
                    sdkVersionIsGreaterThanM && hasShownQuickGuideHome()
        }
    }

    fun shouldShowAdjustShopsGuide(): Boolean {
        // Example: QG_ADJUST_SHOPS_SHOWN absent and FirstTimeRun stored false means onboarding is
        // done, so the guide is not shown.
        return if (!SharedPrefs.contains(Key.QG_ADJUST_SHOPS_SHOWN) && SharedPrefs.contains(Key.FirstTimeRun)) {
            !isOnboardingDone()
        } else {
            !hasShownQuickGuideAdjustShops()
        }
    }

    fun shouldShowFollowShopsGuide(): Boolean {
        return if (!SharedPrefs.contains(Key.QG_FOLLOW_SHOPS_SHOWN) && SharedPrefs.contains(Key.FirstTimeRun)) {
            !isOnboardingDone()
        } else {
            !hasShownQuickGuideFollowShops()
        }
    }

    fun shouldShowHomeListGuide(): Boolean {
        return if (!SharedPrefs.contains(Key.QG_HOME_SHOWN) && SharedPrefs.contains(Key.FirstTimeRun)) {
            !isOnboardingDone()
        } else {
            !hasShownQuickGuideHome()
        }
    }

    fun shouldShowReservationGuide(): Boolean {
        // A missing FIRST_LAUNCH falls back to now. That makes isFirstLaunch true, so the newer
        // branch returns false on that path.
        val firstLaunch = SharedPrefs.getString(Key.FIRST_LAUNCH) ?: QuanolioTime.prettyTime(Calendar.getInstance())
        val isFirstLaunch = QuanolioTime.isSameDay(Date(), QuanolioTime.dateFromPrettyTimestring(firstLaunch))

        return if (!SharedPrefs.contains(Key.QG_HOME_SHOWN) &&
            (SharedPrefs.contains(Key.RedirectFromOnboardingActivity) || SharedPrefs.contains(Key.FirstTimeRun))) {

            (isOnboardingDone() && !isRedirectFromOnboardingActivity()) && !hasShownReservationGuide()

        } else {
            // Waits for the location request and home guide, and never fires on the same day as
            // the first launch.
            hasShownLocationRequest() && hasShownQuickGuideHome() && !hasShownReservationGuide() && !isFirstLaunch

        }
    }

    fun shouldStartAppIntro(): Boolean {
        // The intro uses its own legacy key, AppIntroRun, rather than FirstTimeRun.
        return if (!SharedPrefs.contains(Key.NEVER_OPENED_MAIN_ACTIVITY) && SharedPrefs.contains(Key.AppIntroRun)) {
            !isIntroShown()
        } else {
            neverOpenedMainActivity()
        }
    }

    fun shouldStartOnboardingTour(): Boolean {
        return if (!SharedPrefs.contains(Key.NEVER_OPENED_MAIN_ACTIVITY) && SharedPrefs.contains(Key.FirstTimeRun)) {
            !isOnboardingDone()
        } else {
            neverOpenedMainActivity()
        }
    }

}
