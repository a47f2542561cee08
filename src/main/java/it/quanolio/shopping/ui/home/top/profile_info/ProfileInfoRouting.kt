/*
 * Routing for the profile info screen, whose points navigation only writes a debug log.
 */
package it.quanolio.shopping.ui.home.top.profile_info

import android.app.Activity

class ProfileInfoRouting : com.mvp.core.base.routing.BaseMvpRouting<Activity>(), ProfileInfoContract.Routing {

    override fun goToPointsScreen() {
        timber.log.Timber.d("Going to points screen")
    }
}
