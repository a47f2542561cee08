/*
 * Base fragment that shows a list of Loadable items in an Epoxy recycler view, with a collapsing
 * top bar and toast messages. Subclasses give the layout ids and build one Epoxy model per item.
 * newInstance stores a ListFragmentData in the arguments; onViewCreated reads it, sets up the
 * recycler and toolbar, then emits ExtrasReceived. The presenter answers through showItems and the
 * toast methods, and retry buttons send TryAgainClicked back with the same data.
 */
package it.quanolio.shopping.ui.rows.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity

import com.hannesdorfmann.mosby.mvp.MvpView
import com.mvp.core.base.view.android.support.fragment.MvpFragment

import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.EpoxyVisibilityTracker

import io.reactivex.subjects.PublishSubject

import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configTopBar
import it.quanolio.shopping.ui.rows.helper.EpoxyViewHolderEvent
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsEmitter
import it.quanolio.shopping.ui.rows.helper.LifeCycleEventsEmitter
import it.quanolio.shopping.ui.rows.helper.ViperEpoxyListView
import it.quanolio.shopping.util.widgets.emplatetoast.QuanolioToastData
import it.quanolio.shopping.util.widgets.emplatetoast.QuanolioToastManager
import it.quanolio.shopping.util.widgets.topbar.centered.CenteredTopBar

abstract class EpoxyListFragment<ViewType : MvpView, ItemType> :
    MvpFragment<ViewType>()
    , ViperEpoxyListView<ItemType>
    , ILifeCycleEventsEmitter by LifeCycleEventsEmitter() {

    /**
     * A PublishSubject replays nothing, so only subscribers present when onViewCreated emits
     * ExtrasReceived receive it.
     */
    override val uiEvents: PublishSubject<AllListUiEvents> = PublishSubject.create()
    override val viewHolderEvents: PublishSubject<EpoxyViewHolderEvent<Loadable<ItemType>>> = PublishSubject.create()
    private lateinit var recyclerView: EpoxyRecyclerView
    /**
     * Created on first use in setupRecyclerView and kept for the fragment's lifetime.
     */
    private val epoxyVisibilityTracker: EpoxyVisibilityTracker by lazy { EpoxyVisibilityTracker() }

    private var quanolioToastManager: QuanolioToastManager? = null
    /**
     * Set in onViewCreated. The retry listeners read it when tapped, so they send the data of the
     * latest view creation.
     */
    private lateinit var listData: ListFragmentData

    /**
     * Read from the arguments on each access; the cast throws if newInstance never stored the
     * data.
     */
    private val extrasData: ListFragmentData
        get() = arguments?.getSerializable(EXTRAS_DATA) as ListFragmentData

    override fun onDestroyView() {
        super.onDestroyView()
    }

    abstract fun getEpoxyRecyclerViewRes(): Int
    abstract fun getTopBarRes(): Int

    /**
     * An extension on EpoxyController so implementations can add models directly inside
     * withModels; cardPosition is the item's index in the list.
     */
    abstract fun EpoxyController.createItemView(cardPosition: Int, item: Loadable<ItemType>)

    private fun setupQuanolioToastManager() {
        // The root must be a RelativeLayout with id root; otherwise no manager is set and toasts
        // are not shown.
        val rootView = view?.findViewById<RelativeLayout>(R.id.root)
        rootView?.let {
            // context!! throws if the fragment is not attached.
            quanolioToastManager = QuanolioToastManager(context!!, it)
        }
    }

    private fun setupRecyclerView(view: View) {
        recyclerView = view.findViewById(getEpoxyRecyclerViewRes())
        recyclerView.setItemSpacingRes(R.dimen.md_keylines)
        // Lets Epoxy models receive visibility callbacks while scrolling.
        epoxyVisibilityTracker.attach(recyclerView)
    }

    private fun setupToolbar(toolbarTitle: String) {
        // A null activity fails the AppCompatActivity check, so it also reaches the first
        // exception.
        activity.let { activity ->
            if (activity is AppCompatActivity) {
                view?.apply {
                    val topBar = findViewById<CenteredTopBar>(this@EpoxyListFragment.getTopBarRes())
                    topBar?.let {
                        // The custom back button finishes the whole host activity.
                        activity.configTopBar(
                            it,
                            statusbarConfig = StatusbarConfig.noOverrides,
                            toolbarConfig = ToolbarConfig.Builder()
                                .collapseOnScroll()
                                .setBackButtonType(BackButtonType.CustomBackButton(R.drawable.close_cross, R.color.colorToolbarIcons, View.OnClickListener { activity.finish() }))
                                .setTitle(toolbarTitle)
                                .build()
                        )

                        // The only success exit; a missing view or top bar falls through to the
                        // exception below.
                        return@setupToolbar
                    }
                }
            } else {
                throw Exception("Activity must be an instance and AppCompatActivity")
            }
        }

        throw Exception("CenteredTopBar not found")
    }

    private fun showQuanolioToast(data: QuanolioToastData) {
        // The manager is rebuilt from the current view before every toast, so
        // hideToastAndClearQueue acts on the latest one and does nothing before the first toast.
        setupQuanolioToastManager()
        quanolioToastManager?.show(data)
    }

    override fun hideToastAndClearQueue() {
        quanolioToastManager?.hideToastAndClearQueue()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)
        // Binds the lifecycle emitter only after the base class has created the view.
        bindLifecycleEventsEmitter()
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Copied once so later reads skip the arguments lookup and cast.
        listData = extrasData

        setupRecyclerView(view)
        setupToolbar(listData.pageTitle)

        // Emitted last so whatever reacts finds the recycler and toolbar ready.
        uiEvents.onNext(AllListUiEvents.ExtrasReceived(listData))
    }

    override fun showErrorDialog() {
        // The toast stays until hidden and offers a retry that re-sends the current list data.
        showQuanolioToast(
            QuanolioToastData.ToastDataBuilder()
                .setTitle(resources.getString(R.string.error_occurred))
                .setMessage(context, R.string.empty_state_error_message)
                .setIcon(R.drawable.error_toast)
                .addToastButton(R.string.try_again, View.OnClickListener { uiEvents.onNext(AllListUiEvents.TryAgainClicked(listData)) })
                .makeInfinite()
                .setLeftBackgroundColor(R.color.speciality_red)
                .build()
        )
    }

    override fun showItems(items: List<Loadable<ItemType>>) {
        // Each call replaces the model build and rebuilds every model from this list; an empty
        // list leaves no rows.
        recyclerView.withModels {
            items.forEachIndexed { index, element ->
                createItemView(index, element)
            }
        }
        // Replays the layout animation on every update.
        recyclerView.scheduleLayoutAnimation()
    }

    override fun showItsTakingLongerToast() {
        // Unlike the error toasts, this one has no button and stays until hidden.
        showQuanolioToast(
            QuanolioToastData.ToastDataBuilder()
                .setTitle(resources.getString(R.string.taking_longer_check_in))
                .setMessage(context, R.string.taking_longer_description)
                .setIcon(R.drawable.error_toast)
                .makeInfinite()
                .build()
        )
    }

    override fun showTimeOutDialogToast() {
        showQuanolioToast(
            QuanolioToastData.ToastDataBuilder()
                .setTitle(resources.getString(R.string.time_out_title))
                .setMessage(context, R.string.time_out_description)
                .setIcon(R.drawable.error_toast)
                .addToastButton(R.string.try_again, View.OnClickListener { uiEvents.onNext(AllListUiEvents.TryAgainClicked(listData)) })
                .makeInfinite()
                .build()
        )
    }

    companion object {
        const val EXTRAS_DATA = "list_fragment_extras_data"

        fun <T : EpoxyListFragment<*, *>> newInstance(
            listFragment: T,
            fragmentData: ListFragmentData
        ): T {
            // Existing arguments are kept and only this key is added or replaced.
            val args = listFragment.arguments ?: Bundle()
            args.putSerializable(
                EXTRAS_DATA, fragmentData
            )

            listFragment.arguments = args
            // The same instance is returned, so callers may ignore the result.
            return listFragment
        }
    }
}
