/*
 * Defines the contract for the shop list screen, where shops are grouped into categories. The view
 * sends UI events, and the presenter answers with interactor calls and view updates. The
 * interactor loads categories and shops from Realm, handles follow, click and expand actions on
 * them, and logs analytics for them. The routing opens search, or opens a shop together with the
 * ids of all shops for navigation. Module gives the interactor and routing from BaseModule, or new
 * defaults when it holds none.
 */
package it.quanolio.shopping.ui.shops.viper

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.mvp.core.contract.presenter.MvpPresenter
import com.mvp.core.contract.view.MvpView

import io.reactivex.Observable

import io.realm.OrderedRealmCollection

import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.models.ShopCategory
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.shops.viper.interactor.ShopInteractor
import it.quanolio.shopping.ui.shops.viper.ruter.ShopRouting
import it.quanolio.shopping.ui.shops.viper.view.adapter.model.CategoryItem

interface ShopContract {
    interface Interactor : com.mvp.core.contract.interactor.MvpInteractor {
        fun loadShopCategories(): List<ShopCategory>
        /**
         * A Realm collection that is live, so the view can show it without copying it.
         */
        fun loadShops(): OrderedRealmCollection<Shop>
        fun handleShopSubscription(shopCategory: ShopCategory, addSubscription: Boolean)
        fun handleShopClick(shop: Shop)
        /**
         * Returns the category together with the expanded state the caller should apply.
         */
        fun handleShopCategoryClick(shopCategory: ShopCategory, isExpanded: Boolean): Pair<ShopCategory, Boolean>
        fun logShopFollowSkipEvent()
        fun logIntroShopsSubscribed()

        fun trackCategoryFollow(shopCategory: ShopCategory, addSubscription: Boolean)

        fun trackCategoryExpandEvent(shopCategory: ShopCategory, isExpanded: Boolean)

        fun trackExpandAllEvent(isExpanded: Boolean)

        /**
         * The ids passed to openShop so that the details screen can page through them.
         */
        fun getShopIds(): IntArray
    }
    interface Routing : com.mvp.core.contract.routing.MvpRouting<Activity> {
        override fun getRelatedContext(): Context?
        override fun isContextAttached(): Boolean
        fun startSearch()
        /**
         * shopIds becomes the navigation list for the shop details screen.
         */
        fun openShop(selectedShop: Shop, shopIds: IntArray)
    }
    interface Presenter : MvpPresenter<View>
    interface View : MvpView {
        /**
         * The stream that the presenter subscribes to for taps and other user actions.
         */
        val uiEvents: Observable<UiEvent>
        override fun getArgs(): Bundle?
        fun showShopList(shops: OrderedRealmCollection<Shop>)
        fun showShopCategories(shopCategories: List<CategoryItem>)
        fun updateData()

        fun expandAll()
        fun showExpandedArrow()

        fun collapseAll()
        fun showCollapsedArrow()

        fun hideExpandAllButton()
        /**
         * Lets the presenter choose between expanding or collapsing all items, and which arrow to
         * show.
         */
        fun hasExpandedItems(): Boolean
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor = getInteractor() ?: ShopInteractor()
            override fun routing(): Routing = getRouting() ?: ShopRouting()
        }
    }
}
