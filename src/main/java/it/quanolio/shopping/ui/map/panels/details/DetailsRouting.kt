/*
 * Opens the shop details screen from the panel, passing the shop id as the Int extra
 * selectedObjectId; when there is no related context, nothing starts.
 */
package it.quanolio.shopping.ui.map.panels.details

import android.content.Intent
import com.mvp.core.base.routing.BaseMvpRouting
import android.app.Activity
import it.quanolio.shopping.ui.shops.details.ShopDetailsActivity

class DetailsRouting : BaseMvpRouting<Activity>(), DetailsContract.Routing {

    override fun goToShopDetails(shopId: Int) {
        relatedContext?.let {
            it.startActivity(
                Intent(it, ShopDetailsActivity::class.java).apply {
                    putExtra("selectedObjectId", shopId)
                }
            )
        }
    }

}
