package start

import android.app.Application
import it.quanolio.androidsdk.models.auth.EmailLoginBundle
import it.quanolio.shopping.api.UrlProvider
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.ui.splash.SplashActivity
import org.junit.rules.ExternalResource
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn

/** The started app in tests: sign the seed user in once the splash is done (settle: SignedIn.kt). */
object StartedApp {
    fun signIn(app: Application): IQuanolioApi {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        settle(app) { shadowOf(app).nextStartedActivity != null }
        val api = KoinJavaComponent.get(IQuanolioApi::class.java)
        AuthFacade.newSession(api.loginEmail(EmailLoginBundle("anna@example.test", "correct-horse", null)).blockingGet())
        return api
    }
}

/** A test of the started app: the backend stand-in and the application started as on a device before it, both ended after it. */
class StartedAppRule : ExternalResource() {
    lateinit var backend: BackendStandIn

    override fun before() {
        val app = RuntimeEnvironment.getApplication()
        backend = BackendStandIn().start(UrlProvider(app).baseUrl)
        AppStart.start(app)
    }

    override fun after() {
        AppStart.stop()
        backend.stop()
    }
}
