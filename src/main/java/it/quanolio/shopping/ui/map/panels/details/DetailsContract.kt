/*
 * Defines the roles behind the map's location details panel: the view emits click events and fills
 * the panel, the interactor looks up shops and logs clicks, and the routing opens shop details.
 */
package it.quanolio.shopping.ui.map.panels.details

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.mvp.core.contract.interactor.MvpInteractor
import com.mvp.core.contract.routing.MvpRouting
import com.mvp.core.contract.view.MvpView
import io.reactivex.Observable
import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.ui.base.BaseModule

interface DetailsContract {

    interface View : MvpView {

        override fun getArgs(): Bundle?
        val uiEvents: Observable<DetailsEvents>
        override fun getContext(): Context

        /**
         * hasDetails tells the view whether a shop exists for the location.
         */
        fun prepareDetailsPanel(locationName: String, hasDetails: Boolean)

    }

    interface Interactor : MvpInteractor {
        fun getShopByLocationId(locationId: String): Shop?
        fun logClickedDetails(locationId: String, locationName: String)
        fun logClickedDirections(locationId: String, locationName: String)
    }

    interface Routing : MvpRouting<Activity> {

        override fun getRelatedContext(): Context?
        override fun isContextAttached(): Boolean

        fun goToShopDetails(shopId: Int)

    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Returns the interactor BaseModule already holds when one is set, otherwise a new
             * DetailsInteractor on every call; routing below follows the same rule.
             */
            override fun interactor(): Interactor = interactor ?: DetailsInteractor()
            override fun routing(): Routing = routing ?: DetailsRouting()
        }
    }

}
