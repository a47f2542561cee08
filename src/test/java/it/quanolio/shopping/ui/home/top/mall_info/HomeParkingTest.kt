package it.quanolio.shopping.ui.home.top.mall_info

import android.content.Intent
import android.os.Looper
import android.view.View
import it.quanolio.androidsdk.models.auth.EmailLoginBundle
import it.quanolio.shopping.R
import it.quanolio.shopping.api.UrlProvider
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.ui.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppStart
import stubs.backend.BackendStandIn

/** Parking from the home header (J20): a signed-in guest gets the button, which opens the organization's parking page. */
@RunWith(RobolectricTestRunner::class)
class HomeParkingTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendStandIn

    @Before fun start() { backend = BackendStandIn().start(UrlProvider(app).baseUrl); AppStart.start(app) }
    @After fun stop() { AppStart.stop(); backend.stop() }

    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); AppStart.runServices(app); Thread.sleep(10)
        }
    }

    @Test
    fun theHomeHeadersParkingButtonOpensTheParkingPage() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        settle { shadowOf(app).nextStartedActivity != null }
        val api = KoinJavaComponent.get(IQuanolioApi::class.java)
        AuthFacade.newSession(api.loginEmail(EmailLoginBundle("anna@example.test", "correct-horse", null)).blockingGet())

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        settle { main.findViewById<View>(R.id.parking_btn)?.isShown == true }
        main.findViewById<View>(R.id.parking_btn).performClick()
        var page: Intent? = null
        settle { page = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }; page != null }
        assertEquals("http://parking.storcenter.test/today", page?.dataString)
    }
}
