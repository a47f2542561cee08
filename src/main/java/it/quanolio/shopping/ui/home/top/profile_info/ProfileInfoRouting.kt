package it.quanolio.shopping.ui.home.top.profile_info

import android.app.Activity

/**
 * Routing side of ProfileInfoContract, typed on Activity.
 */
class ProfileInfoRouting : c.h.a.a.c.a<Activity>(), ProfileInfoContract.Routing {

    override fun goToPointsScreen() {
        j.a.a.a("Going to points screen")
    }
}
