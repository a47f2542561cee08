package it.quanolio.shopping.ui.shops.viper

import android.app.Activity
import android.content.Context
import android.os.Bundle

import c.h.a.b.b.a
import c.h.a.b.d.b_2

import e.a.p

import io.realm.OrderedRealmCollection

import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.models.ShopCategory
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.shops.viper.interactor.ShopInteractor
import it.quanolio.shopping.ui.shops.viper.ruter.ShopRouting
import it.quanolio.shopping.ui.shops.viper.view.adapter.model.CategoryItem

interface ShopContract {
    interface Interactor : c.h.a.b.a.b_2 {
        fun loadShopCategories(): List<ShopCategory>
        /**
         * Shops stay an OrderedRealmCollection, the type that showShopList accepts, so they go to
         * the view without conversion.
         */
        fun loadShops(): OrderedRealmCollection<Shop>
        fun handleShopSubscription(shopCategory: ShopCategory, addSubscription: Boolean)
        fun handleShopClick(shop: Shop)
        fun handleShopCategoryClick(shopCategory: ShopCategory, isExpanded: Boolean): Pair<ShopCategory, Boolean>
        fun logShopFollowSkipEvent()
        fun logIntroShopsSubscribed()

        fun trackCategoryFollow(shopCategory: ShopCategory, addSubscription: Boolean)

        fun trackCategoryExpandEvent(shopCategory: ShopCategory, isExpanded: Boolean)

        fun trackExpandAllEvent(isExpanded: Boolean)

        fun getShopIds(): IntArray
    }
    interface Routing : c.h.a.b.c.b_2<Activity> {
        /**
         * The context may be null. isContextAttached lets callers check for it before navigating.
         */
        fun getRelatedContext(): Context?
        fun isContextAttached(): Boolean
        fun startSearch()
        fun openShop(selectedShop: Shop, shopIds: IntArray)
    }
    interface Presenter : a<View>
    interface View : b_2 {
        val uiEvents: p<UiEvent>
        fun getArgs(): Bundle?
        fun showShopList(shops: OrderedRealmCollection<Shop>)
        /**
         * Categories reach the view as CategoryItem models, not as ShopCategory.
         */
        fun showShopCategories(shopCategories: MutableList<CategoryItem>)
        fun updateData()

        fun expandAll()
        fun showExpandedArrow()

        fun collapseAll()
        fun showCollapsedArrow()

        fun hideExpandAllButton()
        /**
         * This reports the view's current expansion state so the presenter can choose between
         * expanding and collapsing.
         */
        fun hasExpandedItems(): Boolean
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * A registered interactor or routing takes precedence. ShopInteractor and ShopRouting
             * are built only when getInteractor() or getRouting() returns null.
             */
            override fun interactor(): Interactor = getInteractor() ?: ShopInteractor()
            override fun routing(): Routing = getRouting() ?: ShopRouting()
        }
    }
}
