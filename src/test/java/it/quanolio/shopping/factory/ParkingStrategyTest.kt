/*
 * Checks that WebParking shows its button and opens a view intent only when the organization has a
 * parking URL. The started intents are read from the activity's Robolectric shadow.
 */
package it.quanolio.shopping.factory

import android.app.Activity
import android.content.Intent
import it.quanolio.androidsdk.models.Organization
import it.quanolio.shopping.factory.strategies.parking.WebParking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ParkingStrategyTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun webParkingOpensTheOrganizationsParkingPage() {
        val parking = WebParking(Organization().apply { parkingUrl = "parking.example.org/today" })

        assertTrue(parking.shouldDisplayParkingButton())
        parking.goToParking(activity)

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("http://parking.example.org/today", started.dataString)
    }

    @Test
    fun withoutParkingUrlTheButtonIsHiddenAndNothingOpens() {
        // Both a null organization and one without a URL should hide the button and make
        // goToParking start nothing. In both cases the calls must complete without throwing.
        for (parking in listOf(WebParking(null), WebParking(Organization()))) {
            assertFalse(parking.shouldDisplayParkingButton())
            parking.goToParking(activity)
            assertNull(shadowOf(activity).nextStartedActivity)
        }
    }
}
