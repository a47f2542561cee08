/*
 * Builds the Epoxy models for a rewards list: a horizontal carousel of category chips, either real
 * categories or five loading placeholders, a separator carrying a message, and reward items. Each
 * builder method adds its models straight to the controller it is given. User actions go to
 * uiEvents, and bind and visibility callbacks go to viewHolderEvents, so the screen reacts through
 * those two streams rather than through return values. Both carousel variants share one padding,
 * built from dimension resources.
 */
package it.quanolio.shopping.ui.rows.types.rewards.list.view

import com.airbnb.epoxy.Carousel
import com.airbnb.epoxy.EpoxyController

import io.reactivex.subjects.Subject

import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.ui.rows.common.AllListUiEvents
import it.quanolio.shopping.ui.rows.common.RewardsListUiEvents
import it.quanolio.shopping.ui.rows.helper.EpoxyRowCarouselBuilder
import it.quanolio.shopping.ui.rows.helper.EpoxyViewHolderEvent
import it.quanolio.shopping.ui.rows.helper.rowCarouselBuilder
import it.quanolio.shopping.ui.rows.types.rewards.list.model.RewardCategoryModel
import it.quanolio.shopping.ui.rows.types.rewards.list.model.RewardsListItemType
import it.quanolio.shopping.util.resource.IResourceProvider

class RewardsListViewHolderFactory(
    val resourceProvider: IResourceProvider,
    val uiEvents: Subject<AllListUiEvents>,
    val viewHolderEvents: Subject<EpoxyViewHolderEvent<Loadable<RewardsListItemType>>>
) {
    /**
     * Resolved once, on the first carousel build; vertical padding and item spacing both use the
     * half keyline.
     */
    private val horizontalPadding by lazy { resourceProvider.getDimension(R.dimen.md_keylines) }
    private val verticalPadding by lazy { resourceProvider.getDimension(R.dimen.md_keylines_half) }
    private val horizontalSpacing by lazy { resourceProvider.getDimension(R.dimen.md_keylines_half) }

    fun addCategoriesRow(controller: EpoxyController, data: RewardsListItemType.Categories) {
        controller.rowCarouselBuilder {
            // The loading row uses the same id, so Epoxy treats the loaded carousel as the same
            // model and updates that row instead of adding a new one.
            id("categories row")
            padding(getCarouselPadding())
            categoryItems(data.items)
        }
    }

    fun addCategoryLoadingRow(controller: EpoxyController) {
        controller.rowCarouselBuilder {
            id("categories row")
            padding(getCarouselPadding())
            categoryLoadingItems()
        }
    }


    fun addExclusiveSeparator(controller: EpoxyController, data: RewardsListItemType.ExclusiveSeparator) {
        controller.add(RewardsListExclusiveSeparator_().apply {
            id("rewards exclusive separator")
            message(data.message)
        })
    }

    /**
     * id is turned into the model id, so two items given the same number collide.
     */
    fun addRewardItem(controller: EpoxyController, id: Int, item: Loadable<RewardsListItemType>) {
        controller.add(RewardsListItem_().apply {
            id(getRewardId(id))
            // Loaded data must be a Reward, because any other item type fails this cast; a loading
            // entry becomes a fresh placeholder.
            item(
                when (item) {
                    is Loadable.Data -> Loadable.Data((item.data as RewardsListItemType.Reward).item)
                    is Loadable.LoadingObject -> Loadable.LoadingObject()
                }
            )
            // The original wrapped Loadable is sent, not the unwrapped reward.
            clickAction { uiEvents.onNext(AllListUiEvents.ItemClicked(item)) }
            // holder.hashCode() tells subscribers which view holder instance the event concerns.
            onVisibilityStateChanged { _, holder, visibilityState ->
                viewHolderEvents.onNext(EpoxyViewHolderEvent.VisibilityChanged(holder.hashCode(), item, visibilityState))
            }
            onBind { _, holder, _ ->
                viewHolderEvents.onNext(EpoxyViewHolderEvent.Bound(holder.hashCode(), item))
            }
        })
    }

    private fun EpoxyRowCarouselBuilder.categoryItems(categories: List<RewardCategoryModel>) {
        categories.forEachIndexed { i, model ->
            add(RewardCategoryItem_().apply {
                id(getCategoryId(i))
                name(model.name)
                selected(model.isSelected)
                clickAction { uiEvents.onNext(RewardsListUiEvents.CategoryClicked(model)) }
            })
        }
    }

    private fun EpoxyRowCarouselBuilder.categoryLoadingItems() {
        // Five placeholder chips get ids "cat 0" to "cat 4", matching the ids of the first five
        // real categories.
        repeat(5) {
            add(RewardCategoryItem_().apply {
                id(getCategoryId(it))
            })
        }
    }

    /**
     * For example, index 2 gives "cat 2"; ids are unique only within one carousel.
     */
    private fun getCategoryId(data: Int) = "cat $data"

    private fun getRewardId(data: Int) = "rewards id $data"

    /**
     * The values are left, top, right, bottom and item spacing; toInt() drops any fractional
     * pixels.
     */
    private fun getCarouselPadding() =
        Carousel.Padding(
            horizontalPadding.toInt(),
            verticalPadding.toInt(),
            horizontalPadding.toInt(),
            verticalPadding.toInt(),
            horizontalSpacing.toInt()
        )
}
