/*
 * Keeps the display density in a static field shared by every instance. Construction and
 * refreshDensity set it from the context's resources, so dpToPx and getDensity can be called
 * statically; until then the density is 1.0. getLanguage reads the primary locale's language,
 * using the locale list on API 24 and later.
 */
package com.quadarix.mapssdk;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * Helper for the display density and the current language.
 */
final class DisplayHelper {

    static final String TAG = "q";

    private static float density = 1.0f;

    @NonNull
    final Context context;

    @NonNull
    final Resources resources;

    public DisplayHelper(@NonNull Context ctx)
    {
        context = ctx;
        resources = context.getResources();

        if(resources != null)
            density = resources.getDisplayMetrics().density;
    }

    static int dpToPx(int dp)
    {
        // The cast truncates toward zero: at density 2.625, 10 dp becomes 26.25 and returns 26 px.
        return (int)(density * dp);
    }

    static float getDensity()
    {
        return density;
    }

    /**
     * Returns the language of the primary locale, or null if none is available.
     */
    @Nullable
    final String getLanguage()
    {
        Resources resources = context.getResources();

        if(resources != null)
        {
            String lang = "";

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            {
                LocaleList locales = resources.getConfiguration().getLocales();
                Locale primaryLocale = locales.get(0);
                lang = primaryLocale.getLanguage();
            }
            else
                lang = resources.getConfiguration().locale.getLanguage();

            // An empty language code is reported as null, the same as missing resources.
            if (!TextUtils.isEmpty(lang))
                return lang;
        }

        return null;
    }

    final void refreshDensity()
    {
        density = resources.getDisplayMetrics().density;
    }
}
