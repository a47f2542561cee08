package it.quanolio.shopping.ui.splash

import android.app.Activity
import c.h.a.a.c.a

class SplashRouting : a<Activity>(), SplashContract.Routing {
    /**
     * Only writes a log entry; no activity is started here.
     */
    override fun goToMallSelector() {
        j.a.a.a("redirecting")
    }
}
