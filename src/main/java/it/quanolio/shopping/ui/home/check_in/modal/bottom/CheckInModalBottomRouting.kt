/*
 * Routes the bottom check-in modal to the points and rewards info screen.
 */
package it.quanolio.shopping.ui.home.check_in.modal.bottom

import android.app.Activity
import android.content.Intent
import it.quanolio.shopping.ui.home.check_in.info_list.PointsRewardsInfoActivity

class CheckInModalBottomRouting : com.mvp.core.base.routing.BaseMvpRouting<Activity>(), CheckInModalBottomContract.Routing {

    override fun goToPointsInfo() {
        // Does nothing without a related context; otherwise that context starts
        // PointsRewardsInfoActivity.
        getRelatedContext()?.run {
            startActivity(Intent(this, PointsRewardsInfoActivity::class.java))
        }
    }

}
