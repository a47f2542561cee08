package it.quanolio.shopping.ui.home.visitus

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import com.mvp.core.base.routing.BaseMvpRouting

class VisitUsDetailsRouting : BaseMvpRouting<Activity>(), VisitUsDetailsContract.Routing {

    /**
     * Opens the device's maps app searching for the mall's address; without an address or a maps
     * app nothing opens.
     */
    override fun openMap(address: String?) {
        if (address.isNullOrBlank()) return
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(address)))
        try {
            relatedContext?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            timber.log.Timber.e(e, "No app shows a map")
        }
    }
}
