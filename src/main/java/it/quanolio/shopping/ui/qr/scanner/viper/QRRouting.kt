/*
 * Navigates from the scanner screen through the Activity held as relatedContext: closing finishes
 * it, and find codes starts QRListActivity; both do nothing when relatedContext is null.
 */
package it.quanolio.shopping.ui.qr.scanner.viper

import android.app.Activity
import android.content.Intent
import com.mvp.core.base.routing.BaseMvpRouting
import it.quanolio.shopping.ui.qr.list.viper.QRListActivity

class QRRouting : BaseMvpRouting<Activity>(), QRContract.Routing {
    override fun closeActivity() {
        relatedContext?.finish()
    }

    override fun goToFindCodes() {
        relatedContext?.startActivity(Intent(relatedContext, QRListActivity::class.java))
    }
}
