/*
 * Starts the QR scanner activity from the attached context. It does nothing when relatedContext is
 * null.
 */
package it.quanolio.shopping.ui.home.check_in.modal.check_in_state

import android.app.Activity
import android.content.Intent

import it.quanolio.shopping.ui.qr.scanner.viper.QRActivity

class CheckInStateRouting : com.mvp.core.base.routing.BaseMvpRouting<Activity>(), CheckInStateContract.Routing {

    override fun goToQRScanner() {
        relatedContext?.let {
            it.startActivity(Intent(it, QRActivity::class.java))
        }
    }

}
