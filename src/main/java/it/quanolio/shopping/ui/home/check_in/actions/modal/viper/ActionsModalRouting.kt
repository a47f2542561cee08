/*
 * Opens the screens the actions modal navigates to by starting each activity from the related
 * context. If no context is attached, each navigation call does nothing.
 */
package it.quanolio.shopping.ui.home.check_in.actions.modal.viper

import android.app.Activity
import android.content.Intent

import com.mvp.core.base.routing.BaseMvpRouting

import it.quanolio.shopping.ui.home.check_in.info_list.PointsRewardsInfoActivity
import it.quanolio.shopping.ui.qr.scanner.viper.QRActivity

class ActionsModalRouting : BaseMvpRouting<Activity>(), ActionsModalContract.Routing {
    override fun goToPointsInfo() {
        relatedContext?.let { context ->
            val pointsInfo = Intent(context, PointsRewardsInfoActivity::class.java)
            context.startActivity(pointsInfo)
        }
    }

    /**
     * The presenter dismisses the modal before calling this.
     */
    override fun goToScanQR() {
        relatedContext?.let { context ->
            val scanningQRIntent = Intent(relatedContext, QRActivity::class.java)
            context.startActivity(scanningQRIntent)
        }
    }
}
