/*
 * Hosts the rewards list as an Epoxy list fragment. It creates the presenter, supplies the layout
 * and view ids, and turns each loadable item into a row through a view holder factory that shares
 * the fragment's UI and view holder event streams. The hide-categories flag reaches the view
 * through the arguments bundle that newInstance sets.
 */
package it.quanolio.shopping.ui.rows.types.rewards.list

import androidx.core.os.bundleOf
import com.mvp.core.contract.presenter.MvpPresenter
import com.airbnb.epoxy.EpoxyController
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.ui.rows.common.EpoxyListFragment
import it.quanolio.shopping.ui.rows.types.rewards.list.model.RewardsListItemType
import it.quanolio.shopping.ui.rows.types.rewards.list.view.RewardsListViewHolderFactory
import it.quanolio.shopping.util.resource.ResourceProvider

class RewardsListFragment :
    EpoxyListFragment<RewardsListContract.View, RewardsListItemType>(),
    RewardsListContract.View {

    override fun shouldHideCategories(): Boolean {
        // The result falls back to true only when no arguments bundle exists. A bundle that lacks
        // the key makes getBoolean return false.
        return arguments?.getBoolean(SHOULD_HIDE_CATEGORIES) ?: true
    }

    override fun getLayoutId(): Int
        {
            return R.layout.fragment_list_with_appbar
        }

    override fun getTopBarRes(): Int = R.id.topBar

    override fun getEpoxyRecyclerViewRes(): Int = R.id.epoxyRv

    override fun createPresenter(): MvpPresenter<RewardsListContract.View> {
        return RewardsListPresenter()
    }

    /**
     * The factory is built lazily, on first use, so the context is read when rows are first
     * created rather than when the fragment is constructed.
     */
    private val itemsFactory: RewardsListViewHolderFactory by lazy {
        RewardsListViewHolderFactory(
            ResourceProvider(context),
            uiEvents,
            viewHolderEvents
        )
    }

    /**
     * Data items are routed by their subtype. Loading placeholders are told apart only by equality
     * with the two loading instances. Reward data and the reward placeholder both go through
     * addRewardItem, which receives the position and the whole Loadable. An item that matches no
     * branch adds no row.
     */
    override fun EpoxyController.createItemView(position: Int, item: Loadable<RewardsListItemType>) {
        when {
            item is Loadable.Data && item.data is RewardsListItemType.Categories -> {
                itemsFactory.addCategoriesRow(this, item.data)
            }
            item is Loadable.Data && item.data is RewardsListItemType.ExclusiveSeparator -> {
                itemsFactory.addExclusiveSeparator(this, item.data)
            }
            item is Loadable.Data && item.data is RewardsListItemType.Reward -> {
                itemsFactory.addRewardItem(this, position, item)
            }
            item is Loadable.LoadingObject && item == rewardCategoryLoadingItem -> {
                itemsFactory.addCategoryLoadingRow(this)
            }
            item is Loadable.LoadingObject && item == rewardLoadingItem -> {
                itemsFactory.addRewardItem(this, position, item)
            }
        }
    }

    companion object {

        private const val SHOULD_HIDE_CATEGORIES = "should_hide_categories"

        /**
         * Storing the flag in arguments, rather than in a field, lets shouldHideCategories read it
         * back from the bundle.
         */
        fun newInstance(shouldHideCategories: Boolean): RewardsListFragment {
            return RewardsListFragment().apply {
                arguments = bundleOf(
                    SHOULD_HIDE_CATEGORIES to shouldHideCategories
                )
            }
        }
    }
}
