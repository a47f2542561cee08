/*
 * Runs on the app's own Koin graph, which StartedAppRule sets up. The adapter and API are resolved
 * lazily, so they are fetched from Koin only after the rule has started it. One test drives the
 * SMS code step of sign-in through its fragment and the manager. The other stores a session and
 * lets a request fail, to check the sign-out path.
 */
package it.quanolio.shopping.auth

import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.models.auth.VerifyRequestInput
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.R
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.ui.signup.ISignInSignUpManager
import it.quanolio.shopping.ui.signup.SignUpEvent
import it.quanolio.shopping.ui.signup.holder.StepKey
import it.quanolio.shopping.ui.signup.phone.activation.PhoneNumberCodeActivationFragment
import it.quanolio.shopping.util.SharedPrefs
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import start.MainStart
import start.StartedAppRule

/** Core auth on the app's Koin: the email login's code step replaces the guest that the splash made and keeps the session; a 401 with a session signs out. */
@RunWith(RobolectricTestRunner::class)
class AuthFacadeTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val started = StartedAppRule()
    private val adapter by lazy { GlobalContext.get().get<IAuthFacadeAdapter>() }
    private val api by lazy { GlobalContext.get().get<IQuanolioApi>() }

    /**
     * MainStart.settle takes a nullable result, so takeIf turns the condition into true when it
     * holds and null when it does not.
     */
    private fun settle(until: () -> Boolean) = MainStart.settle(app) { true.takeIf { until() } }

    @Test
    fun theEmailLoginWithTheSmsCodeStoresTheSessionAndTheSignedInGuest() {
        // The locally stored guest 1500 should be replaced after sign-in by the guest the server
        // returns, id 1001.
        QuanolioRealm.getRealm().executeTransaction { it.copyToRealmOrUpdate(Guest().apply { id = 1500 }) }
        val manager = GlobalContext.get().get<ISignInSignUpManager>()
        manager.email = "anna@example.test"
        manager.password = "correct-horse"
        // The credentials are verified on the API first. This is what leads the backend to issue
        // the code that sentCode reads back below.
        api.verifyPost(VerifyRequestInput().apply { email = manager.email; password = manager.password }).execute()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = PhoneNumberCodeActivationFragment.create(StepKey.STEP_2)
        // commitNow adds the step-2 fragment synchronously, so its view exists before the code is
        // typed into it.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()

        fragment.requireView().findViewById<EditText>(R.id.et_code_number).setText(started.backend.sentCode("+4512345678"))
        // Emitting the next event for step 2 is what submits the typed code. The flow finishes
        // asynchronously, so the test waits until the current guest's email matches.
        manager.signInEvents.onNext(SignUpEvent.OnNextEvent(StepKey.STEP_2))
        settle { adapter.getCurrentGuest()?.email == "anna@example.test" }

        assertTrue(adapter.isLoggedIn())
        assertEquals(1001, adapter.getCurrentGuest()!!.id)
        assertTrue(AuthFacade.getSession()!!.isNotEmpty())
    }

    @Test
    fun aRequestAnsweredWith401WhileASessionIsHeldSignsOutToANewGuestAndRestartsTheMainScreen() {
        QuanolioRealm.getRealm().executeTransaction { it.copyToRealmOrUpdate(Guest().apply { id = 1001 }) }
        // A session is stored for guest 1001, so a later 401 response arrives while a session is
        // held.
        SharedPrefs.put(SharedPrefs.Key.SESSION, "ended-session")

        // Both callbacks are empty because the behaviour under test is the sign-out triggered by
        // the 401, not this request's own result.
        api.guestsMeGet("actions").subscribe({}, {})
        // The expected intent is MainActivity flagged with got_signed_out. By this point the
        // session should be cleared and a different guest should have replaced 1001.
        val next = MainStart.next(app)

        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("got_signed_out", false))
        assertNull(AuthFacade.getSession())
        assertTrue(adapter.getCurrentGuest()!!.id != 1001)
    }
}
