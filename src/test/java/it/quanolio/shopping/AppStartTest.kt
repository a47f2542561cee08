/*
 * Drives the first launch and the main screen's tab and back handling under Robolectric, with
 * StartedAppRule preparing the app for each test. The tests wait through settle with a condition,
 * so asynchronous loading and Realm writes can finish before the assertions run.
 */
package it.quanolio.shopping

import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.ui.appIntro.RegistrationActivity
import it.quanolio.shopping.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import start.StartedAppRule

/** The program's start and its main screen, run as on a device against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val started = StartedAppRule()

    private fun settle(until: () -> Boolean) = start.settle(app, until)

    @Test
    fun theSplashCreatesAGuestLoadsTheContentAndOpensTheRegistrationOnTheFirstLaunch() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        var next: android.content.Intent? = null
        // nextStartedActivity removes the intent it returns, so the elvis operator keeps the first
        // non-null one across polls. The wait also requires a stored shop, so both the navigation
        // and the content load must have happened.
        settle { next = next ?: shadowOf(app).nextStartedActivity; next != null && QuanolioRealm.getRealm().where(Shop::class.java).count() > 0 }
        assertEquals(RegistrationActivity::class.java.name, next?.component?.className)
        // The guest created by the splash is expected to have an id above 1000.
        assertTrue(QuanolioRealm.getRealm().where(Guest::class.java).findFirst()!!.id > 1000)
    }

    @Test
    fun theMainScreenSwitchesTabsAndGoesBackHomeBeforeItAsksToPressBackAgain() {
        // The guest is stored before the activity is built, because this test starts the main
        // screen directly, without the splash that would otherwise create one.
        QuanolioRealm.getRealm().executeTransaction { it.copyToRealmOrUpdate(Guest().apply { id = 1001 }) }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = main.findViewById<BottomNavigationView>(R.id.event_bottom_navigation)
        main.findViewById<android.view.View>(R.id.tab_shops).performClick()
        // The tab switch completes asynchronously, so the test waits for the toolbar title to read
        // Shops before asserting it.
        settle { main.findViewById<TextView>(R.id.centered_toolbar_title)?.text == "Shops" }
        assertEquals("Shops", main.findViewById<TextView>(R.id.centered_toolbar_title).text)

        // Back on a tab other than home returns to home instead of leaving. The next back press
        // only shows the press-again toast, and the third one finishes the activity.
        main.onBackPressed()
        assertEquals(R.id.tab_home, tabs.selectedItemId)
        main.onBackPressed()
        assertEquals(app.getString(R.string.click_back_toast), ShadowToast.getTextOfLatestToast())
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
