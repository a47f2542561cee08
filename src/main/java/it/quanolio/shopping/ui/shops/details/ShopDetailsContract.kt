/*
 * Declares the shop details screen's interactor, routing and view types, and a module that
 * supplies them and starts that screen. The module's interactor and routing come from what
 * BaseModule already holds, or from new default instances if it holds none. startModule passes the
 * chosen shop id, and an optional list of ids to navigate through, as intent extras to
 * ShopDetailsActivity.
 */
package it.quanolio.shopping.ui.shops.details

import android.app.Activity
import android.content.Context
import android.content.Intent

import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.base.detailsnav.ViperDetailsView
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsInteractor
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsRouting

interface ShopDetailsContract {
    interface Interactor : IViperDetailsInteractor<Shop>
    interface Routing : IViperDetailsRouting<Activity>
    interface View : ViperDetailsView<Shop>

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Builds a new ShopDetailsInteractor only when getInteractor() returns null; routing
             * on the next line works the same way.
             */
            override fun interactor(): Interactor = getInteractor() ?: ShopDetailsInteractor()
            override fun routing(): Routing = getRouting() ?: ShopDetailsRouting()
            fun startModule(context: Context, shop: Shop, objIdsNavigationList: IntArray? = null) {

                val intent = Intent(context, ShopDetailsActivity::class.java)
                intent.putExtra("selectedObjectId", shop.id)
                // Stays null when no navigation list is given.
                intent.putExtra("detailsObjectsIds", objIdsNavigationList)

                // Only an Activity can start for a result, so any other Context starts the screen
                // plainly and gets no result back.
                if (context is Activity) {
                    context.startActivityForResult(intent, 8532)
                } else {
                    context.startActivity(intent)
                }
            }
        }
    }
}
