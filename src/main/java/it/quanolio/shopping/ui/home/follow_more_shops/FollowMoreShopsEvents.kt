/*
 * Sealed set of UI events that the follow-more-shops screen sends through its uiEvents stream; the
 * shop events carry the Shop the user acted on.
 */
package it.quanolio.shopping.ui.home.follow_more_shops

import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.ui.common.event.UiEvent

sealed class FollowMoreShopsEvents : UiEvent {
    /**
     * rowTitle is empty when the intent carried no title.
     */
    data class OnCreate(val rowId: Int, val rowTitle: String) : FollowMoreShopsEvents()
    data class OnStop(val rowType: RowType, val rowId: Int) : FollowMoreShopsEvents()

    object SearchClicked : FollowMoreShopsEvents()

    object CloseClicked : FollowMoreShopsEvents()

    data class ShopClicked(val shop: Shop) : FollowMoreShopsEvents()

    data class ShopFollowClicked(val shop: Shop) : FollowMoreShopsEvents()
}
