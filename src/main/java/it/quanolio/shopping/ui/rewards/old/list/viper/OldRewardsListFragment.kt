/*
 * An Android fragment implementing the rewards list view. It turns lifecycle callbacks, toolbar
 * balance taps, search menu selection and reward or category clicks into UiEvent values on one
 * PublishSubject. It renders whatever lists and balance it is handed. Its two RecyclerView
 * adapters exist only after setupRewardsList and setupCategoriesList run, and the balance label
 * only after the first resume. Adapters are detached from their lists in onDestroyView.
 */
package it.quanolio.shopping.ui.rewards.old.list.viper

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mvp.core.base.view.android.support.fragment.MvpFragment
import com.mvp.core.contract.presenter.MvpPresenter

import io.reactivex.subjects.PublishSubject

import it.quanolio.androidsdk.models.Reward
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.CenteredTopBarOwner
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.rewards.old.RewardCategoryType
import it.quanolio.shopping.ui.rewards.old.list.category.RewardCategoriesListAdapter
import it.quanolio.shopping.ui.rewards.old.list.reward.RewardsListAdapter
import it.quanolio.shopping.ui.rewards.old.list.reward.RewardsListItem
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.CustomItemAnimator
import it.quanolio.shopping.util.widgets.topbar.centered.CenteredTopBar

class OldRewardsListFragment : MvpFragment<OldRewardsListContract.View>(), OldRewardsListContract.View {
    /**
     * Set by initCustomToolbar on each resume; until then it is null and updateBalance does
     * nothing.
     */
    private var balanceTextView: TextView? = null
    private var rewardsAdapter: RewardsListAdapter? = null
    private var categoriesAdapter: RewardCategoriesListAdapter? = null
    override fun createPresenter(): MvpPresenter<OldRewardsListContract.View> {
        return OldRewardsListPresenter()
    }

    protected override fun getLayoutId(): Int {
        return R.layout.fragment_rewards_list
    }

    override fun getScreen(): AnalyticsEvent.ScreenEnum {
        return AnalyticsEvent.ScreenEnum.PRIZES
    }

    /**
     * A PublishSubject delivers only events emitted after subscription, so anything sent before a
     * subscriber attaches is dropped, not replayed.
     */
    private val uiEvents = PublishSubject.create<UiEvent>()
    override fun getUiEvents(): PublishSubject<UiEvent> {
        return uiEvents
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sent after super so the view already exists if a subscriber reacts at once, for example
        // through requireView in setupRewardsList.
        uiEvents.onNext(RewardsListEvent.OnViewCreated)
    }

    override fun onResume() {
        super.onResume()
        // The toolbar is rebuilt before OnResumeCalled is sent, so balanceTextView already points
        // at the new label when a subscriber reacts to resume.
        initCustomToolbar()
        uiEvents.onNext(RewardsListEvent.OnResumeCalled)
    }

    private fun initCustomToolbar() {
        // Throws ClassCastException if the hosting activity does not implement
        // CenteredTopBarOwner.
        val centered = activity as CenteredTopBarOwner
        val statusbarOverrides: StatusbarConfig = StatusbarConfig.noOverrides
        val toolbarConfig: ToolbarConfig = ToolbarConfig.Builder()
                .setTitle(getString(R.string.prizes))
                .setBackButtonType(BackButtonType.NoBackButton)
                .build()
        centered.configTopbar(statusbarOverrides, toolbarConfig)
        // The UI strategy builds the balance header inside the activity's toolbar and returns its
        // label; tapping the header emits BalanceClicked.
        balanceTextView = AppStrategiesFactory.getInstance().uiStrategy
                .configRewardListHeader(requireActivity().findViewById<CenteredTopBar>(R.id.main_activity_toolbar).getToolbar(), View.OnClickListener { uiEvents.onNext(RewardsListEvent.BalanceClicked) })
        // Enables the options menu callbacks below, which inflate the search menu.
        setHasOptionsMenu(true)
    }

    override fun setupRewardsList() {
        // Each call replaces any earlier adapter; the fragment itself is passed in to receive item
        // clicks.
        rewardsAdapter = RewardsListAdapter(this)
        val rewardsRecyclerView: RecyclerView = requireView().findViewById(R.id.prizes_rv)
        val layoutManager = LinearLayoutManager(context)
        rewardsRecyclerView.itemAnimator = CustomItemAnimator()
        rewardsRecyclerView.layoutManager = layoutManager
        rewardsRecyclerView.adapter = rewardsAdapter
    }

    override fun setupCategoriesList() {
        categoriesAdapter = RewardCategoriesListAdapter(this)
        // Null-checked, so a layout without the categories list still creates categoriesAdapter
        // but attaches it nowhere.
        val categoriesRecyclerView: RecyclerView? = requireView().findViewById(R.id.prize_categories_rv)
        if (categoriesRecyclerView != null) {
            val layoutManager: LinearLayoutManager = LinearLayoutManager(context)
            layoutManager.orientation = LinearLayoutManager.HORIZONTAL
            categoriesRecyclerView.layoutManager = layoutManager
            categoriesRecyclerView.adapter = categoriesAdapter
            categoriesRecyclerView.isNestedScrollingEnabled = false
        }
    }

    override fun scrollToTop() {
        val recyclerView: RecyclerView? = requireView().findViewById<View>(R.id.prizes_rv) as RecyclerView?
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0)
        }
    }

    override fun updateBalance(balance: Int) {
        if (balanceTextView != null) {
            balanceTextView!!.text = balance.toString()
        }
    }

    /**
     * Ignored until setupRewardsList has created the adapter; the same holds for displayCategories
     * with setupCategoriesList.
     */
    override fun displayRewards(rewards: List<RewardsListItem>) {
        if (rewardsAdapter != null) {
            rewardsAdapter!!.displayRewards(rewards)
        }
    }

    override fun rewardImageClicked(reward: Reward) {
        uiEvents.onNext(RewardsListEvent.RewardItemClicked(reward))
    }

    override fun viewRewardClicked(reward: Reward) {
        uiEvents.onNext(RewardsListEvent.ViewRewardClicked(reward))
    }

    override fun displayCategories(categories: List<RewardCategoryType>) {
        if (categoriesAdapter != null) {
            categoriesAdapter!!.setCategoryModels(categories)
        }
    }

    override fun hideCategoriesBar() {
        // Requires the categories list in the layout: a null lookup fails the non-null ViewGroup
        // type.
        val categoriesRecycler: ViewGroup = requireView().findViewById(R.id.prize_categories_rv)
        categoriesRecycler.visibility = View.GONE
    }

    override fun categoryClicked(rewardCategory: RewardCategoryType) {
        uiEvents.onNext(RewardsListEvent.CategoryButtonClicked(rewardCategory))
    }

    override fun onStart() {
        super.onStart()
        uiEvents.onNext(RewardsListEvent.OnStartCalled)
    }

    override fun onStop() {
        super.onStop()
        uiEvents.onNext(RewardsListEvent.OnStopCalled)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.search) {
            uiEvents.onNext(RewardsListEvent.SearchClicked)
        }
        // Reports every item as handled, whether or not it was search.
        return true
    }

    override fun onDestroyView() {
        // Clearing the adapters unregisters each RecyclerView from its adapter, so the adapters
        // still held in the fields stop referencing the destroyed views.
        view?.findViewById<RecyclerView>(R.id.prizes_rv)?.adapter = null
        view?.findViewById<RecyclerView>(R.id.prize_categories_rv)?.adapter = null
        super.onDestroyView()
    }
}
