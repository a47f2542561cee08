/*
 * Binds a category header row: its name, a followed-of-active count, a follow or unfollow label,
 * and an arrow that tracks expansion. Toggle taps expand or collapse the section, then publish the
 * new state. Follow taps publish a follow-state event. Both go to the event stream given to bind.
 */
package it.quanolio.shopping.ui.shops.viper.view.adapter.viewholder

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageButton
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible
import eu.davidea.viewholders.ExpandableViewHolder
import io.reactivex.subjects.PublishSubject
import it.quanolio.androidsdk.models.ShopCategory
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.shops.viper.event.ShopEvent

class CategoryViewHolder(view: View?, adapter: FlexibleAdapter<out IFlexible<*>>?) : ExpandableViewHolder(view, adapter, true) {

  /**
   * Views and strings are looked up once, on first use, and kept for the holder's lifetime.
   */
  private val categoryName by lazy { itemView.findViewById<TextView>(R.id.category_name) }
  private val info by lazy { itemView.findViewById<TextView>(R.id.info) }
  private val toggleHolder by lazy { itemView.findViewById<FrameLayout>(R.id.toggle_holder) }
  private val toggle by lazy { itemView.findViewById<AppCompatImageButton>(R.id.toggle) }
  private val follow by lazy { itemView.findViewById<TextView>(R.id.follow_button) }

  private val followingXofYShops by lazy { itemView.resources.getString(R.string
      .following_x_of_y_shops) }
  private val followCategory by lazy { itemView.resources.getString(R.string.follow_category) }
  private val unfollowCategory by lazy { itemView.resources.getString(R.string.unfollow) }

  private val isExpended: Boolean
    get() {
      // Reads the state from the adapter at the holder's current position, so right after a toggle
      // it already gives the new state.
      return mAdapter.isExpanded(flexibleAdapterPosition)
    }

  private fun updateFollowState(numberOfFollowings: Int, category: ShopCategory) {
    // The label reads unfollow only when the count equals the active shops, e.g. 3 of 3; 2 of 3
    // shows follow, and 0 of 0 also shows unfollow.
    if (numberOfFollowings == category.activeShops.size) {
      follow.text = unfollowCategory
    } else {
      follow.text = followCategory
    }
  }

  private fun updateInfoText(numberOfFollowings: Int, category: ShopCategory) {
    val infoText = String.format(followingXofYShops, numberOfFollowings, category
        .activeShops.size)
    info.text = infoText
  }

  private fun updateToggleArrow() {
    toggle.animate()
        .rotation(if (isExpended) 0f else 180f)
  }

  fun bind(shopCategory: ShopCategory, numberOfFollowings: Int,
      adapterEvents: PublishSubject<UiEvent>) {
    categoryName.text = shopCategory.name
    updateInfoText(numberOfFollowings, shopCategory)
    updateFollowState(numberOfFollowings, shopCategory)
    updateToggleArrow()

    toggleHolder.setOnClickListener {
      toggleExpansion()
      // isExpended is read after the toggle, so the event carries the state just set.
      adapterEvents.onNext(ShopEvent.ExpandCategoryEvent(shopCategory, isExpended))
    }

    follow.setOnClickListener {
      adapterEvents.onNext(ShopEvent.UpdateCategoryFollowStateEvent(shopCategory, numberOfFollowings))
    }
  }

  override fun toggleExpansion() {
    super.toggleExpansion()
    updateToggleArrow()
  }
}
