package it.quanolio.shopping.main

import android.view.View
import android.widget.TextView
import it.quanolio.shopping.R
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import start.StartedAppRule
import start.signInSeedGuest
import start.signOutSeedGuest

/** The main screen's terms consent: a guest who must consent to updated terms is asked, and accepting records it. */
@RunWith(RobolectricTestRunner::class)
class UpdatedTermsTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val started = StartedAppRule()

    @After fun stop() { signOutSeedGuest() }

    @Test
    fun acceptingTheUpdatedTermsRecordsTheConsent() {
        val api = signInSeedGuest("bo@example.test", "new-terms")

        Robolectric.buildActivity(MainActivity::class.java).setup()
        // asked on the main screen, among its other dialogs
        val terms = ShadowDialog.getShownDialogs().single { it.findViewById<TextView>(R.id.dialogTitle)?.text == app.getString(R.string.eula_dialog_title) }
        terms.findViewById<View>(R.id.dialogButtonAccept).performClick()

        start.settle(app) { !api.guestsMeGet(null).blockingGet().shouldConsent }
        assertFalse(api.guestsMeGet(null).blockingGet().shouldConsent)
    }
}
