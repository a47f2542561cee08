/*
 * Parking strategy driven by the organization's parkingUrl. The same null check decides whether
 * the parking button is shown and whether goToParking does anything. A missing organization or URL
 * therefore gives a hidden button, and a call to goToParking then does nothing.
 */
package it.quanolio.shopping.factory.strategies.parking

import android.app.Activity
import android.net.Uri
import android.os.Build

import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat

import it.quanolio.androidsdk.models.Organization
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.shops.UrlRectifier

class WebParking(private val organization: Organization?): ParkingStrategy {

    override fun goToParking(activity: Activity) {
        val parkingUrl = organization?.parkingUrl ?: return

        val customTabsIntent = with(CustomTabsIntent.Builder()) {
            // Activity.getColor exists only from API 23, so older devices resolve the same color
            // through ContextCompat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setToolbarColor(
                    activity.getColor(R.color.alternative_background)
                )
            } else {
                @Suppress("DEPRECATION")
                setToolbarColor(
                    ContextCompat
                        .getColor(activity, R.color.alternative_background)
                )
            }
            build()
        }
        // The stored URL passes through UrlRectifier before parsing, then opens in a Custom Tab
        // using the toolbar color chosen above.
        customTabsIntent.launchUrl(activity, Uri.parse(UrlRectifier.rectify(parkingUrl)))
    }

    override fun shouldDisplayParkingButton(): Boolean {
        return organization?.parkingUrl != null
    }
}
