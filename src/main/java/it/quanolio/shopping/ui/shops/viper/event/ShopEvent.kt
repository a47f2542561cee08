/*
 * Defines the closed set of UI events for the shops screen. Each event carries only the shop,
 * category, list type or flag its handler needs. Because the class is sealed, a when over
 * ShopEvent can cover every case without an else branch.
 */
package it.quanolio.shopping.ui.shops.viper.event

import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.models.ShopCategory
import it.quanolio.shopping.factory.strategies.ui.uistrategy.shops.ShopListViewType
import it.quanolio.shopping.ui.common.event.UiEvent

sealed class ShopEvent : UiEvent {

    data class LoadShopCategoriesData(val listType: ShopListViewType) : ShopEvent()

    object LoadShopListData : ShopEvent()

    data class UpdateCategoryFollowStateEvent(val shopCategory: ShopCategory, val numberOfFollowings: Int) : ShopEvent()

    data class UpdateShopFollowStateEvent(val shop: Shop) : ShopEvent()

    object StartSearchEvent : ShopEvent()

    data class ShopClickUiEvent(val shop: Shop) : ShopEvent()

    data class ExpandCategoryEvent(val shopCategory: ShopCategory, val isExpanded: Boolean) : ShopEvent()

    object IntroShopsSubscribedEvent : ShopEvent()

    object ShopFollowSkipEvent : ShopEvent()

    data class ToggleExpansionForList(val hasExpandedItems: Boolean) : ShopEvent()
}
