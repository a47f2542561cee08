package it.quanolio.shopping.ui.signup.email.signup

import android.app.ProgressDialog
import android.os.Looper
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import it.quanolio.shopping.R
import it.quanolio.shopping.api.UrlProvider
import it.quanolio.shopping.api.createGson
import it.quanolio.shopping.api.createRetrofit
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.signup.ISignInSignUpManager
import it.quanolio.shopping.ui.signup.SignUpEvent
import it.quanolio.shopping.ui.signup.holder.StepKey
import it.quanolio.shopping.ui.signup.singUpModule
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import start.AppStart
import stubs.backend.BackendStandIn

/** The sign-up step on the MVP base library: its presenter follows the view's lifecycle and posts the guest. */
@RunWith(RobolectricTestRunner::class)
class EmailSignUpFragmentTest {
    private lateinit var backend: BackendStandIn
    private lateinit var manager: ISignInSignUpManager
    /**
     * Collects every event published on signInEvents, including the OnNextEvent the test posts
     * itself, which is why the checks below filter it out.
     */
    private val events = ArrayList<UiEvent>()
    /**
     * Built as a field, before setUp runs, so the fragment can be added to it there.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val fragment = EmailSignUpFragment.create(StepKey.STEP_1)

    @Before
    fun setUp() {
        val urls = UrlProvider(RuntimeEnvironment.getApplication())
        backend = BackendStandIn().start(urls.baseUrl)
        // Runs before the API is created so that Retrofit delivers replies on the main thread,
        // which the looper loop in next drives.
        AppStart.retrofitOnMainThread()
        // This API's base is the base URL with the version path appended.
        val api = createRetrofit(OkHttpClient(), createGson(), urls.baseUrl + urls.version).create(IQuanolioApi::class.java)
        // The manager is resolved from the Koin context that singUpModule sets up, and the test
        // drives the step through this instance.
        manager = startKoin { modules(singUpModule, module { single { api } }) }.koin.get()
        // Subscribing before the fragment is added means every event the step publishes is
        // recorded.
        manager.signInEvents.subscribe { events.add(it) }
        // commitNow attaches the fragment and creates its view at once, so field can call
        // requireView right after setUp.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
    }

    private fun field(id: Int) = fragment.requireView().findViewById<EditText>(id)

    /**
     * Fills the three fields, asks for the next step, then waits. repeat defaults to the password,
     * so the form is valid unless a test passes a different value.
     */
    private fun next(email: String, password: String, repeat: String = password) {
        field(R.id.email).setText(email)
        field(R.id.password).setText(password)
        field(R.id.repeat_password).setText(repeat)
        manager.signInEvents.onNext(SignUpEvent.OnNextEvent(StepKey.STEP_1))
        // Gives the step at most 20 seconds of wall-clock time.
        val end = System.currentTimeMillis() + 20000
        // Until the step completes or an alert other than the loading dialog shows.
        while (events.none { it !is SignUpEvent.OnNextEvent } &&
            ShadowAlertDialog.getLatestAlertDialog().let { it == null || it is ProgressDialog } &&
            System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun theInflatedViewGetsErrorsWhileAttachedAndNoneOnceDetached() {
        // With all fields empty, asking for the next step marks the email as required.
        manager.signInEvents.onNext(SignUpEvent.OnNextEvent(StepKey.STEP_1))
        assertEquals(fragment.getString(R.string.field_required), field(R.id.email).error.toString())

        val email = field(R.id.email)
        // Clears the error so the check after removal sees only what a new request would set.
        email.error = null
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
        // After removal the same request must set no error on the kept EditText, which shows that
        // the view is no longer updated.
        manager.signInEvents.onNext(SignUpEvent.OnNextEvent(StepKey.STEP_1))
        assertNull(email.error)
    }

    @Test
    fun aValidFormSignsUpANewGuestAndCompletesTheStep() {
        next("new.visitor@example.test", "long-enough")

        // Apart from the test's own OnNextEvent, the only event published is the step's
        // completion.
        assertEquals(listOf(SignUpEvent.StepCompletedEvent(StepKey.STEP_1)), events.filterNot { it is SignUpEvent.OnNextEvent })
        // After a successful sign-up the manager keeps the entered email.
        assertEquals("new.visitor@example.test", manager.email)
    }

    @Test
    fun aTakenEmailShowsTheErrorDialogAndForgetsTheCredentials() {
        next("anna@example.test", "long-enough")

        assertEquals(fragment.getString(R.string.email_already_taken),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // After the rejection the manager's email is reset to empty.
        assertEquals("", manager.email)
    }
}
