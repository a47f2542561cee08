/*
 * MVP contract for the follow-more-shops screen. The view emits UiEvents and accepts list setup, a
 * toolbar title and shop data. The interactor fetches a row's shops, subscribes to or unsubscribes
 * from a shop, and logs screen start and stop. The routing opens shop details, search or shop
 * posts, or finishes the activity. Module supplies the interactor and the routing.
 */
package it.quanolio.shopping.ui.home.follow_more_shops

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.mvp.core.contract.interactor.MvpInteractor
import com.mvp.core.contract.routing.MvpRouting
import com.mvp.core.contract.view.MvpRouterContext
import com.mvp.core.contract.view.MvpView
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent

interface FollowMoreShopsContract {

    interface View : MvpView {
        val uiEvents: Observable<UiEvent>

        fun setupList(hasLogo: Boolean, rowTitle: String)

        fun configToolbarWithTitle(rowTitle: String)

        fun showShops(shops: List<Shop>)

        override fun getArgs(): Bundle?

        override fun getContext(): Context
    }

    interface Interactor : MvpInteractor {
        fun anyShopHasLogo(): Boolean

        /**
         * Like unsubscribeFromShop, this emits a single Shop or an error, as a Single does.
         */
        fun subscribeToShop(shopId: Int): Single<Shop>

        fun unsubscribeFromShop(shopId: Int): Single<Shop>

        fun getShops(rowId: Int): Single<List<Shop>>

        override fun attach()

        fun logScreenStartEvent()

        /**
         * Takes the same row type and id that the OnStop event carries.
         */
        fun logScreenStopEvent(rowType: RowType, rowId: Int)

        override fun detach(isChangingConfig: Boolean)
    }

    interface Routing : MvpRouting<Activity> {

        override fun getRelatedContext(): Context?

        override fun attach(routerContext: MvpRouterContext)

        override fun detach(isChangingConfig: Boolean)

        /**
         * @return true if the routing has a context and you can use it, else false.
         */
        override fun isContextAttached(): Boolean

        fun goToShopDetails(shop: Shop, selectedRowArgs: IntArray)

        fun goToSearch()

        fun goToShopPosts(shop: Shop)

        fun finishActivity()
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Returns the interactor already held by BaseModule when it is non-null, and otherwise
             * a new FollowMoreShopsInteractor on each call; routing follows the same rule.
             */
            override fun interactor(): Interactor = interactor ?: FollowMoreShopsInteractor()
            override fun routing(): Routing = routing ?: FollowMoreShopsRouter()
        }
    }
}
