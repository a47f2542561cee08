package it.quanolio.shopping.ui.home.top

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import it.quanolio.shopping.R
import it.quanolio.shopping.api.UrlProvider
import it.quanolio.shopping.ui.home.visitus.VisitUsDetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.AppStart
import stubs.backend.BackendStandIn

/** The home header (J4) of a signed-in user, from the app's start: mall hours and visit us, greeting and points. */
@RunWith(RobolectricTestRunner::class)
class HomeHeaderTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var backend: BackendStandIn
    private var screen: Activity? = null
    private val vm = System.getProperty("java.vm.name")

    @Before
    fun start() {
        // Retrofit fixes its platform on first use: as on Android, it hands responses to the main thread.
        System.setProperty("java.vm.name", "Dalvik")
        backend = BackendStandIn().start(UrlProvider(app).baseUrl)
        AppStart.start(app)
        screen = Robolectric.buildActivity(Class.forName(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className) as Class<Activity>).setup().get()
    }

    @After
    fun stop() {
        AppStart.stop()
        backend.stop()
        System.setProperty("java.vm.name", vm)
    }

    /** Runs the app until [done] holds on the shown screen (following started screens), or 20 s pass. */
    private fun settle(done: (Activity) -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            AppStart.runServices(app)
            shadowOf(app).nextStartedActivity?.let { next ->
                @Suppress("UNCHECKED_CAST")
                screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            }
            if (done(screen!!)) return
            Thread.sleep(10)
        }
        error("not reached on ${screen!!.javaClass.simpleName}")
    }

    private fun view(id: Int): View? = listOfNotNull(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView,
        screen!!.window.decorView).firstNotNullOfOrNull { root -> root.findViewById<View>(id)?.takeIf { it.isShown } }

    private fun text(id: Int) = (view(id) as TextView).text.toString()

    private fun signIn() {
        settle { view(R.id.btn_continue_with_email) != null }
        view(R.id.btn_continue_with_email)!!.performClick()
        settle { view(R.id.tv_sign_in) != null }
        view(R.id.tv_sign_in)!!.performClick()
        settle { view(R.id.email_login_email) != null }
        (view(R.id.email_login_email) as EditText).setText("anna@example.test")
        (view(R.id.email_login_password) as EditText).setText("correct-horse")
        view(R.id.next)!!.performClick()
        settle { backend.sentCode("+4512345678") != null }
        (view(R.id.et_code_number) as EditText).setText(backend.sentCode("+4512345678"))
        view(R.id.next)!!.performClick()
        settle { view(R.id.profile_point_label) != null }
    }

    @Test
    fun aSignedInUserSeesTheMallsHoursHerNameAndPointsAndVisitUsOpensTheDetails() {
        signIn()
        settle { text(R.id.profile_user_name) == "Hi Anna" }
        // her 40 points and the 10 that the first sign-in gives
        settle { text(R.id.profile_point_label) == "50 points" }
        assertEquals("10:00 - 21:00", text(R.id.open_hours_text))
        view(R.id.visit_us_btn)!!.performClick()
        settle { it is VisitUsDetailsActivity }
    }
}
