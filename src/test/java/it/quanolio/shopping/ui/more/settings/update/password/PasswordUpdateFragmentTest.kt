/*
 * Hosts PasswordUpdateFragment in a small activity whose single container holds both the fragment
 * and the toasts. It reaches the backend through a Koin-provided IQuanolioApi, signed in by email
 * login. It sends a focus-loss event after a short password to get the length error. It then saves
 * a matching pair and waits until the fields are cleared. Finally it logs in with the new password
 * and checks that a toast is showing.
 */
package it.quanolio.shopping.ui.more.settings.update.password

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.textfield.TextInputLayout
import it.quanolio.androidsdk.models.auth.EmailLoginBundle
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.api.UrlProvider
import it.quanolio.shopping.api.createGson
import it.quanolio.shopping.api.createRetrofit
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.ui.QuanolioToastActivity
import it.quanolio.shopping.util.widgets.emplatetoast.QuanolioToastManager
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import start.AppStart
import stubs.backend.BackendStandIn

/** Changing the password: a short one is refused on leaving the field, matching ones are saved on the backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = QuanolioApplication::class)
class PasswordUpdateFragmentTest {

    /** The settings screens' host: it shows their update toasts. */
    class Host : AppCompatActivity(), QuanolioToastActivity {
        private lateinit var toasts: QuanolioToastManager
        /**
         * A RelativeLayout with a generated id serves as the content view, the fragment container
         * and the toast container at once.
         */
        private val container by lazy { RelativeLayout(this).apply { id = View.generateViewId() } }

        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate, so the fragment's views inflate under
            // AppTheme.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
            setContentView(container)
            // This runs after setContentView, because the toast manager finds its container with
            // findViewById.
            setupQuanolioToastManager(toastContainerId)
        }

        override fun getQuanolioToastManager() = toasts

        override fun setupQuanolioToastManager(toastContainerId: Int) {
            toasts = QuanolioToastManager(this, findViewById(toastContainerId))
        }

        override fun getToastContainerId() = container.id
    }

    private val urls = UrlProvider(RuntimeEnvironment.getApplication())
    /**
     * Each test instance starts its own backend here, and tearDown stops it.
     */
    private val backend = BackendStandIn().start(urls.baseUrl)

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun aShortPasswordIsRefusedAndMatchingOnesReplaceIt() {
        // The interceptor reads token on every request, so the login call goes out with an empty
        // bearer and later calls carry the token it returned.
        var token = ""
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
        AppStart.retrofitOnMainThread()
        val api = createRetrofit(client, createGson(), urls.baseUrl + urls.version).create(IQuanolioApi::class.java)
        startKoin { modules(module { single { api } }) }
        token = api.loginEmail(EmailLoginBundle("anna@example.test", "correct-horse", null)).blockingGet().token

        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        val fragment = PasswordUpdateFragment()
        // commitNow adds the fragment synchronously, so requireView works on the next line.
        host.supportFragmentManager.beginTransaction().add(host.toastContainerId, fragment).commitNow()
        val view = fragment.requireView()
        val password = view.findViewById<EditText>(R.id.edit_text_password)
        val repeat = view.findViewById<EditText>(R.id.edit_text_password_repeat)

        password.setText("short")
        // Leaving the field triggers the check: the five characters fall short of the minimum of 8
        // named in the error.
        fragment.uiEvents.onNext(PasswordUiEvent.FocusChange(PasswordFieldKey.PASSWORD, false))
        assertEquals(fragment.getString(R.string.min_length).format(8),
            view.findViewById<TextInputLayout>(R.id.edit_text_layout_password).error.toString())

        password.setText("new-password-1")
        repeat.setText("new-password-1")
        fragment.saveClicked.onNext(Unit)
        val end = System.currentTimeMillis() + 20000
        // Cleared fields mark a finished save; idling the main looper lets the result reach the
        // fragment, for at most 20 seconds.
        while (password.text.isNotEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals("", repeat.text.toString())
        // blockingGet throws if the backend refuses the new password, which fails the test here.
        api.loginEmail(EmailLoginBundle("anna@example.test", "new-password-1", null)).blockingGet()
        assertEquals(View.VISIBLE, host.quanolioToastManager.toastLayout?.visibility)
    }
}
