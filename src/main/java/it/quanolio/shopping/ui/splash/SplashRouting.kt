package it.quanolio.shopping.ui.splash

import android.app.Activity
import com.mvp.core.base.routing.BaseMvpRouting

class SplashRouting : BaseMvpRouting<Activity>(), SplashContract.Routing {
    /**
     * Only writes a log entry; no activity is started here.
     */
    override fun goToMallSelector() {
        timber.log.Timber.d("redirecting")
    }
}
