package it.quanolio.shopping.ui.splash

import android.app.Activity
import android.content.Intent
import com.mvp.core.base.routing.BaseMvpRouting
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.ui.appIntro.RegistrationActivity
import it.quanolio.shopping.util.onboarding.OnboardingChecker

class SplashRouting : BaseMvpRouting<Activity>(), SplashContract.Routing {
    /**
     * Only writes a log entry; no activity is started here.
     */
    override fun goToMallSelector() {
        timber.log.Timber.d("redirecting")
    }

    /**
     * Leaves the splash once the content is loaded: for the app intro (sign in or skip) until the main screen has
     * been opened once, else for the main screen.
     */
    override fun goToNextScreen() {
        val next = if (OnboardingChecker.shouldStartAppIntro()) RegistrationActivity::class.java else MainActivity::class.java
        relatedContext?.startActivity(Intent(relatedContext, next))
        relatedContext?.finish()
    }
}
