/*
 * Builds an Epoxy list with a description header naming the row, then one item per shop; item taps
 * and follow taps are pushed as events onto the subject the caller passes in.
 */
package it.quanolio.shopping.ui.home.follow_more_shops

import android.content.Context
import com.airbnb.epoxy.EpoxyController
import io.reactivex.subjects.PublishSubject
import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.common.event.UiEvent

class FollowMoreShopsListController(
    private val showPhotos: Boolean,
    private val adapterEvents: PublishSubject<UiEvent>,
    private val context: Context,
    private val rowTittle: String
) : EpoxyController() {

    private val shops: MutableList<Shop> = mutableListOf()

    /**
     * Replaces the whole list and schedules a rebuild, so callers pass the full set of shops each
     * time.
     */
    fun setShops(newShops: List<Shop>) {
        shops.clear()
        shops.addAll(newShops)
        requestModelBuild()
    }

    override fun buildModels() {
        add(DescriptionListItem_().apply {
            // A fixed id keeps the header as the same model across rebuilds.
            id("title")
            description(this@FollowMoreShopsListController.context.resources.getString(R.string.follow_more_shops_category_instruction, this@FollowMoreShopsListController.rowTittle))
        })
        shops.forEach { shop ->
            add(FollowShopListItem_().apply {
                id(shop.id)
                showPhoto(this@FollowMoreShopsListController.showPhotos)
                // Each event carries the shop object captured when the models were built.
                onClick { this@FollowMoreShopsListController.adapterEvents.onNext(FollowMoreShopsEvents.ShopClicked(shop)) }
                onFollowClicked { this@FollowMoreShopsListController.adapterEvents.onNext(FollowMoreShopsEvents.ShopFollowClicked(shop)) }
                shop(shop)
            })
        }

    }

}
