/*
 * Shows the shops screen and sends every user action to the presenter as a UiEvent on one subject.
 * When the view is created, the app UI strategy picks the mode. The alphabetical mode loads a
 * Realm-backed list. The category modes use one shared expandable adapter, whose own events are
 * relayed into the same subject until the view is destroyed. The presenter then drives the screen
 * through the View methods: it fills the lists, swaps the toolbar's expand or collapse button, and
 * expands or collapses all categories. Onboarding bottom sheets send events too, but only inside a
 * BottomSheetActivity.
 */
package it.quanolio.shopping.ui.shops.viper.view

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import io.realm.OrderedRealmCollection

import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.factory.strategies.onboarding.ConfirmableBottomSheetData
import it.quanolio.shopping.factory.strategies.onboarding.RedirectingBottomSheetData
import it.quanolio.shopping.factory.strategies.ui.uistrategy.shops.ShopListViewType.CATEGORIES_COLLAPSED
import it.quanolio.shopping.factory.strategies.ui.uistrategy.shops.ShopListViewType.CATEGORIES_EXPANDED
import it.quanolio.shopping.factory.strategies.ui.uistrategy.shops.ShopListViewType.SHOPS_ALPHABETICAL
import it.quanolio.shopping.ui.base.topbar.BackButtonType.CustomBackButton
import it.quanolio.shopping.ui.base.topbar.BackButtonType.NoBackButton
import it.quanolio.shopping.ui.base.topbar.CenteredTopBarOwner
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.ViperTrackingFragment
import it.quanolio.shopping.ui.shops.ShopRecyclerViewAdapter
import it.quanolio.shopping.ui.shops.viper.ShopContract
import it.quanolio.shopping.ui.shops.viper.event.ShopEvent.IntroShopsSubscribedEvent
import it.quanolio.shopping.ui.shops.viper.event.ShopEvent.LoadShopCategoriesData
import it.quanolio.shopping.ui.shops.viper.event.ShopEvent.LoadShopListData
import it.quanolio.shopping.ui.shops.viper.event.ShopEvent.ShopFollowSkipEvent
import it.quanolio.shopping.ui.shops.viper.event.ShopEvent.StartSearchEvent
import it.quanolio.shopping.ui.shops.viper.event.ShopEvent.ToggleExpansionForList
import it.quanolio.shopping.ui.shops.viper.presenter.ShopPresenter
import it.quanolio.shopping.ui.shops.viper.view.adapter.CategoryAdapter
import it.quanolio.shopping.ui.shops.viper.view.adapter.model.CategoryItem
import it.quanolio.shopping.util.events.AnalyticsEvent.ScreenEnum.SHOPS
import it.quanolio.shopping.util.onboarding.OnboardingChecker
import it.quanolio.shopping.util.widgets.emplatebottomsheet.BottomSheetActivity
import it.quanolio.shopping.util.widgets.emplatebottomsheet.listeners.OnCollapseListener
import it.quanolio.shopping.util.widgets.emplatebottomsheet.listeners.OnSkipListener

class ShopFragment : ViperTrackingFragment<ShopContract.View>(), ShopContract.View {

    private lateinit var recyclerView : RecyclerView

    /**
     * This is the single stream the presenter reads. Menu taps, relayed adapter events, onboarding
     * callbacks and toolbar button taps all end up here.
     */
    override val uiEvents = PublishSubject.create<UiEvent>()!!

    /**
     * The adapter is created once per fragment instance and starts empty. It outlives each view,
     * which is why onDestroyView must clean up its sticky headers and subscription.
     */
    private val flexibleAdapter by lazy { CategoryAdapter(mutableListOf()) }

    private var adapterEventsDisposable: Disposable? = null

    override val screen
        get() = SHOPS

    override fun hasExpandedItems() = flexibleAdapter.hasExpandedItems()

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.search -> uiEvents.onNext(StartSearchEvent)
        }
        // Every menu item is reported as handled, not only search.
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        val view = inflater.inflate(R.layout.fragment_shop, container, false)
        // The host activity must implement CenteredTopBarOwner, or the cast in configToolbar
        // throws. That method also enables the options menu that adds the search item.
        configToolbar()

        with(view) {
            recyclerView =
                findViewById(it.quanolio.storcenternord.R.id.recycler)
            recyclerView.layoutManager = LinearLayoutManager(this@ShopFragment.context)
        }

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleShopListOnBoarding()
        val shopListViewType = AppStrategiesFactory.getInstance().uiStrategy.shopListViewType
        // Both category modes send the same event carrying the type, so the presenter can tell the
        // expanded start from the collapsed one.
        when (shopListViewType) {
            CATEGORIES_EXPANDED, CATEGORIES_COLLAPSED ->
                uiEvents.onNext(LoadShopCategoriesData(shopListViewType))
            SHOPS_ALPHABETICAL ->
                uiEvents.onNext(LoadShopListData)
        }

        // All three signals are forwarded. Once the adapter errors or completes, the subject ends
        // for good and carries no further events.
        adapterEventsDisposable = flexibleAdapter.adapterEvents.subscribe(
            { uiEvents.onNext(it) },
            { uiEvents.onError(it) },
            { uiEvents.onComplete() }
        )
    }

    override fun onDestroyView() {
        // The adapter survives the view, so its sticky headers are turned off here. The
        // subscription is disposed and cleared so the next onViewCreated can subscribe again
        // without doubling events.
        flexibleAdapter.setStickyHeaders(false)
        adapterEventsDisposable?.dispose()
        adapterEventsDisposable = null
        super.onDestroyView()
    }

    private fun configToolbar() {
        (activity as CenteredTopBarOwner)
            .configTopbar(
                StatusbarConfig.noOverrides,
                ToolbarConfig.Builder()
                    .collapseOnScroll()
                    .setTitle(getString(R.string.shops_title))
                    .setBackButtonType(NoBackButton)
                    .build()
            )
        setHasOptionsMenu(true)
    }

    private fun handleShopListOnBoarding() {
        val activity = this.activity
        // No guide is shown if the host is not a BottomSheetActivity or if the strategy supplies
        // no quick guide data.
        if (activity is BottomSheetActivity) {
            AppStrategiesFactory.getInstance().onboardingStrategy.quickGuideOnShopsList?.let { data ->
                when (data) {
                    is RedirectingBottomSheetData -> {
                        // A skip only reports ShopFollowSkipEvent and does not mark the guide as
                        // shown. A collapse marks the follow-shops guide as shown before it
                        // reports the intro event.
                        val onSkipListener = object : OnSkipListener {
                            override fun onSkip() {
                                uiEvents.onNext(ShopFollowSkipEvent)
                            }
                        }

                        val onCollapseListener = object : OnCollapseListener {
                            override fun onCollapse() {
                                OnboardingChecker.markQuickGuideFollowShopsAsShown()
                                uiEvents.onNext(IntroShopsSubscribedEvent)
                            }
                        }

                        activity.showRedirectPersistentBottomSheet(
                            data = data,
                            onCollapseListener = onCollapseListener,
                            onSkipListener = onSkipListener
                        )
                    }
                    is ConfirmableBottomSheetData -> {

                        // The confirm variant has no skip path. Its collapse marks the
                        // adjust-shops guide rather than the follow-shops one, and it sends the
                        // same intro event.
                        val onCollapseListener = object : OnCollapseListener {
                            override fun onCollapse() {
                                OnboardingChecker.markQuickGuideAdjustShopsAsShown()
                                uiEvents.onNext(IntroShopsSubscribedEvent)
                            }
                        }

                        activity.showConfirmPersistentBottomSheet(
                            data = data,
                            onCollapseListener = onCollapseListener
                        )
                    }
                }
            }
        }
    }

    override fun showShopList(shops: OrderedRealmCollection<Shop>) {
        // The fragment must be attached, because a null activity makes this cast throw. Each call
        // builds a new adapter, leaving the shared category adapter detached.
        val activity = this.activity as Activity
        recyclerView.adapter = ShopRecyclerViewAdapter(
            activity = activity,
            screen = screen,
            shops = shops,
        )
    }

    /**
     * The one shared adapter is reused, so a repeated call replaces its items instead of creating
     * a new adapter. Sticky headers stay on until onDestroyView.
     */
    override fun showShopCategories(categoryItems: List<CategoryItem>) {
        recyclerView.adapter = flexibleAdapter
        flexibleAdapter.setStickyHeaders(true)
        flexibleAdapter.updateList(categoryItems)
    }

    /**
     * Redraws every row without supplying new items, for changes made to the existing items in
     * place.
     */
    override fun updateData() { flexibleAdapter.notifyDataSetChanged() }

    /**
     * The toolbar's back slot becomes a collapse-all button. Its click reads the adapter's
     * expanded state at tap time, not when the button is built, so the presenter decides the
     * toggle from the current list.
     */
    override fun showCollapsedArrow() {
        (activity as CenteredTopBarOwner)
            .configToolbarBackButton(
                CustomBackButton(
                    R.drawable.ic_collapse_all,
                    R.color.colorToolbarIcons
                ) { uiEvents.onNext(ToggleExpansionForList(flexibleAdapter.hasExpandedItems())) }
            )
    }

    /**
     * Same as the collapsed case but with the expand-all icon. The tap still sends the current
     * expanded state.
     */
    override fun showExpandedArrow() {
        (activity as CenteredTopBarOwner)
            .configToolbarBackButton(
                CustomBackButton(
                    R.drawable.ic_expand_all,
                    R.color.colorToolbarIcons
                ) { uiEvents.onNext(ToggleExpansionForList(flexibleAdapter.hasExpandedItems())) }
            )
    }

    /**
     * Clears the back slot, so no expand or collapse toggle can be sent.
     */
    override fun hideExpandAllButton() {
        (activity as CenteredTopBarOwner)
            .configToolbarBackButton(NoBackButton)
    }

    override fun collapseAll() { flexibleAdapter.collapseAll() }

    override fun expandAll() { flexibleAdapter.expandAll() }

    /**
     * A new ShopPresenter is returned on each call to this factory method.
     */
    override fun createPresenter(): ShopContract.Presenter = ShopPresenter()
}
