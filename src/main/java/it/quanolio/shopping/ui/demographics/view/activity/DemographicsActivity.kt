/*
 * Hosts the paged demographics flow and turns user actions into UiEvents on uiEvents, while the
 * presenter drives the screen back through the contract methods. onCreate sets up the top bar,
 * emits OnCreateCalled and wires the Next and Skip controls. setup then fills the adapter,
 * attaches it to the pager with swiping off and links the tab strip. Adapter events feed into
 * uiEvents, and restored fragments' value streams feed into the adapter events, so input from
 * inside pages reaches the presenter too. Pages change only through scrollToKey and
 * scrollToNextPage.
 */
package it.quanolio.shopping.ui.demographics.view.activity

import android.app.AlertDialog
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import com.mvp.core.base.view.activity.mvp.base.BaseActivity
import com.google.android.material.tabs.TabLayoutMediator
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configTopBar
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.demographics.view.activity.adapter.DemographicsAdapter
import it.quanolio.shopping.ui.demographics.view.fragment.DemographicsFragment
import it.quanolio.shopping.util.widgets.disableTabClick
import it.quanolio.shopping.util.widgets.topbar.TopBar
import kotlinx.android.synthetic.main.activity_demographics.*

internal class DemographicsActivity : BaseActivity<DemographicsContract.View>(), DemographicsContract.View {

    // A PublishSubject replays nothing, so only observers subscribed when an event is emitted
    // receive it.
    override val uiEvents = PublishSubject.create<UiEvent>()

    override fun createPresenter(): com.mvp.core.contract.presenter.MvpPresenter<DemographicsContract.View> = DemographicsPresenter()

    override fun getLayoutId(): Int =
        R.layout.activity_demographics

    private val adapter = DemographicsAdapter(this)

    override fun injectViews() { }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupToolbar()
        uiEvents.onNext(DemographicsEvent.OnCreateCalled)
        next.setOnClickListener { sendNextEvent() }
        skip_holder.setOnClickListener { sendSkipEvent() }
    }

    private fun sendNextEvent() {
        // With 4 pages, positions 0 to 2 send NextClicked with their index, and position 3 sends
        // LastStepNextClicked.
        if (pager.currentItem < adapter.itemCount -1) {
            uiEvents.onNext(DemographicsEvent.NextClicked(pager.currentItem))
        } else {
            uiEvents.onNext(DemographicsEvent.LastStepNextClicked)
        }
    }

    private fun sendSkipEvent() {
        // Sends both the position and that page's key, so the skipped question can be identified
        // by either.
        uiEvents.onNext(DemographicsEvent.SkipClicked(currentPosition = pager.currentItem, key = adapter.getKeyForPosition(pager.currentItem)))
    }

    private fun setupToolbar() {
        configTopBar(findViewById<TopBar>(R.id.topBar),
            StatusbarConfig.Builder()
                .setStatusIconsColor(StatusbarConfig.StatusIconsColor.DARK)
                .setStatusBarColor(R.color.white)
                .build(),
            ToolbarConfig.Builder()
                .setToolbarBackground(ColorDrawable(ContextCompat.getColor(this, R.color.white)))
                .setBackButtonType(BackButtonType.CustomBackButton(R.drawable.close_cross, R.color.action,
                    View.OnClickListener { onBackPressed() }))
                .build())
    }

    override fun scrollToKey(key: String) {
        val page = adapter.getPositionForKey(key)
        pager.setCurrentItem(page)
    }

    override fun scrollToNextPage() {
        // Used because user swiping is disabled, so the presenter moves the pager itself.
        pager.currentItem += 1
    }

    override fun hideNavigation() {
        // INVISIBLE rather than GONE keeps the tab strip's space, so the layout does not shift.
        tab_layout.visibility = View.INVISIBLE
    }

    override fun setup(demographics: List<DynamicField>) {
        // Subscribing the subject as an observer forwards every adapter event, including
        // completion or error, into uiEvents.
        adapter.adapterEvents.subscribe(uiEvents)
        // Pages that the pager restores after a recreation (rotation) don't go through createFragment.
        supportFragmentManager.fragments.filterIsInstance<DemographicsFragment>().forEach { it.value.subscribe(adapter.adapterEvents) }
        // Fields are added before the adapter is set on the pager, so the first layout already
        // sees the whole list.
        adapter.dynamicFields.addAll(demographics)

        pager.adapter = adapter
        pager.isUserInputEnabled = false
        // The configurator sets no text or icon, so the tabs only mirror the pager position.
        TabLayoutMediator(tab_layout, pager) { _, _ ->
        }.attach()
        tab_layout.disableTabClick()
    }

    override fun displayCloseDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.dirty_profile_settings)
            .setPositiveButton(R.string.dirty_profile_settings_close_without_saving) { _, _ -> uiEvents.onNext(DemographicsEvent.CloseWithoutSavingClicked) }
            .setNegativeButton(R.string.dirty_profile_settings_continue_editing) { dialog, _ -> dialog.dismiss() }
        builder.create().show()
    }

    override fun showBottomSheetDialog() {
        // The first callback is a no-op, and the dialog cannot be cancelled, so the user must
        // leave it through its own buttons.
        val dialog = DynamicDemographicsDialogFragment({}, onSkipClicked = { uiEvents.onNext(DemographicsEvent.DialogSkipClicked) })
        dialog.isCancelable = false
        dialog.show(supportFragmentManager, dialog.tag)
    }

    override fun onBackPressed() {
        // super is not called, so back never finishes the activity directly; the presenter reacts
        // to the event instead.
        uiEvents.onNext(DemographicsEvent.BackNavigationClicked)
    }

    // Returns -1 until setup has assigned an adapter.
    override fun getAdapterItemCount(): Int = pager.adapter?.itemCount ?: -1

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar home button produces the same event as system back.
                uiEvents.onNext(DemographicsEvent.BackNavigationClicked)
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
}
