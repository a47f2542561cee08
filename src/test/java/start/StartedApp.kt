package start

import android.app.Application
import android.os.Looper
import it.quanolio.androidsdk.models.auth.EmailLoginBundle
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.ui.splash.SplashActivity
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The started app in tests: let it run until a state shows, and sign the seed user in once the splash is done. */
object StartedApp {
    fun settle(app: Application, until: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle(); AppStart.runServices(app); Thread.sleep(10)
        }
    }

    fun signIn(app: Application): IQuanolioApi {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        settle(app) { shadowOf(app).nextStartedActivity != null }
        val api = KoinJavaComponent.get(IQuanolioApi::class.java)
        AuthFacade.newSession(api.loginEmail(EmailLoginBundle("anna@example.test", "correct-horse", null)).blockingGet())
        return api
    }
}
