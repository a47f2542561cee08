/*
 * Hosts the loyalty screen. It sets the activity's top bar with a title and an info icon, adds a
 * search menu item and fills two containers with child fragments. Clicks become LoyaltyEvent
 * values on uiEvents, and lifecycle callbacks reach the presenter through the bound emitter's
 * lifecycleEvents. The presenter that consumes both streams is created here in createPresenter.
 */
package it.quanolio.shopping.ui.rewards.viper

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.mvp.core.base.view.android.support.fragment.MvpFragment
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.CenteredTopBarOwner
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.TopbarCustomViewData
import it.quanolio.shopping.ui.home.top.profile_info.ProfileInfoDisplayMode
import it.quanolio.shopping.ui.home.top.profile_info.ProfileInfoFragment
import it.quanolio.shopping.ui.rewards.rows.RewardsRowsFragment
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsEmitter
import it.quanolio.shopping.ui.rows.helper.LifeCycleEventsEmitter
import it.quanolio.shopping.ui.rows.helper.ViewLifecycleEvent
import it.quanolio.shopping.util.events.AnalyticsEvent.ScreenEnum

class LoyaltyFragment : MvpFragment<LoyaltyContract.View>(),
    LoyaltyContract.View,
    ILifeCycleEventsEmitter {

    private val lifeCycleEventsEmitter: ILifeCycleEventsEmitter =
        LifeCycleEventsEmitter()

    /**
     * PublishSubject only delivers to current subscribers, so clicks made before the presenter
     * attaches are not replayed.
     */
    override val uiEvents = PublishSubject.create<LoyaltyEvent>()

    override fun getLayoutId() = R.layout.fragment_loyalty

    override val lifecycleEvents: Observable<ViewLifecycleEvent>
        get() = lifeCycleEventsEmitter.lifecycleEvents

    /**
     * Analytics screen the presenter passes to every log call made for this view.
     */
    override val screen: ScreenEnum
        get() = ScreenEnum.PRIZES

    // region Private


    private fun initCustomToolbar() {
        (activity as CenteredTopBarOwner).configTopbar(
                StatusbarConfig.getNoOverrides(),
                ToolbarConfig.Builder()
                        .setTitle(getString(R.string.prizes))
                        .setBackButtonType(BackButtonType.NoBackButton)
                        .setCustomStartView(
                                TopbarCustomViewData(
                                        R.layout.loyalty_header_icon,
                                        clickListener = { uiEvents.onNext(LoyaltyEvent.InfoButtonClicked) }
                                )
                        )
                        .build()
        )
        // Without this the framework does not call onCreateOptionsMenu, and the search item never
        // appears.
        setHasOptionsMenu(true)
    }

    // endregion

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater
    ) {
        inflater.inflate(R.menu.menu_search,menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.search){
            uiEvents.onNext(LoyaltyEvent.SearchClicked)
        }
        // Returns true for every item, so all selections are treated as handled here, not only the
        // search item.
        return true
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the top bar is set again whenever this fragment returns to the
        // foreground; the hosting activity must implement CenteredTopBarOwner or the cast in
        // initCustomToolbar throws.
        initCustomToolbar()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Bound in onViewCreated, which comes before onStart, so the presenter's AfterOnStart and
        // BeforeOnStop filters can receive this view's events.
        this.bindLifecycleEventsEmitter()

        // Both containers are filled in one transaction; replace keeps a single child fragment in
        // each container when the view is created again.
        childFragmentManager.beginTransaction()
            .replace(R.id.content_holder,
                RewardsRowsFragment()
            )
            .replace(R.id.mall_info_fragment_container,
                ProfileInfoFragment.newInstance(ProfileInfoDisplayMode.LOYALTY)
            ).commit()
    }

    override fun createPresenter(): com.mvp.core.contract.presenter.MvpPresenter<LoyaltyContract.View> =
        LoyaltyPresenter()

    override fun LifecycleOwner.bindLifecycleEventsEmitter() {
        with(lifeCycleEventsEmitter) {
            // Inside with, the emitter is the nearest receiver, so this call goes to the emitter's
            // implementation instead of calling this method again.
            this@bindLifecycleEventsEmitter.bindLifecycleEventsEmitter()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
