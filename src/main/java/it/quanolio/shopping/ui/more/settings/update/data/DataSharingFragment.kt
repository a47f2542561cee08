/*
 * Shows the third-party data-sharing switch and turns user actions into events while drawing
 * whatever state it is given. When the view is created it sets up the toolbar, emits SetupEvent,
 * then maps each switch click to a SwitchChangedEvent carrying the new checked value. All events
 * go through the one uiEvents subject that the View contract exposes. setState draws each
 * DataSharingState: it moves the switch, shows or hides a shared non-cancelable loading dialog,
 * and shows toasts. On failure it puts the switch back to its earlier value. Tearing down the view
 * emits StopTrackingEvent.
 */
package it.quanolio.shopping.ui.more.settings.update.data

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.Switch
import androidx.appcompat.app.AlertDialog
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.QuanolioToastActivity
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.CenteredTopBarOwner
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.util.widgets.emplatetoast.QuanolioToastData
import timber.log.Timber

class DataSharingFragment : com.mvp.core.base.view.android.support.fragment.MvpFragment<DataSharingContract.View>(), DataSharingContract.View {

  /**
   * One subject carries setup, click and teardown events; a PublishSubject passes an event only to
   * observers that are already subscribed when it is emitted.
   */
  override val uiEvents = PublishSubject.create<UiEvent>()

  /**
   * Built on first show or dismiss and reused for each later loading phase; since it can't be
   * cancelled, it stays up until a state hides it.
   */
  private val alertDialog by lazy { createLoadingDialog() }

  private fun createLoadingDialog(): AlertDialog {
    return AlertDialog.Builder(context)
        .setTitle(R.string.please_wait)
        .setCancelable(false)
        .setView(ProgressBar(context))
        .create()
  }

  private fun hideLoading() {
    alertDialog.dismiss()
  }

  /**
   * Setting isChecked in code fires no click listener, so restoring the switch here emits no
   * SwitchChangedEvent.
   */
  private fun setSwitchState(enable: Boolean) {
    val toggle = requireView().findViewById<Switch>(R.id.toggle)
    toggle.isChecked = enable
  }

  private fun setupToolbar() {
    (activity as CenteredTopBarOwner)
        .configTopbar(StatusbarConfig.getNoOverrides(), ToolbarConfig
            .Builder()
            .setTitle(getString(R.string.allow_third_party_title))
            .setBackButtonType(
                BackButtonType.DefaultBackButton(
                    View.OnClickListener {
                      activity?.onBackPressed()
                    }
                )
            )
            .build())
  }

  private fun showLoading() {
    alertDialog.show()
  }

  /**
   * The toast data is built only when the host activity is a QuanolioToastActivity; otherwise
   * nothing is shown.
   */
  private fun showToast(getToast: () -> QuanolioToastData) {
    if (activity is QuanolioToastActivity) {
      (activity as QuanolioToastActivity).quanolioToastManager.show(getToast())
    }
  }

  private fun showUpdateErrorToast(message: String) = QuanolioToastData.ToastDataBuilder()
      .setMessage(message)
      .setIcon(R.drawable.error_toast)
      .setLeftBackgroundColor(R.color.red)
      .build()

  private fun showUpdateSuccessToast(message: String) = QuanolioToastData.ToastDataBuilder()
      .setMessage(message)
      .setIcon(R.drawable.checkin_no_circle)
      .setLeftBackgroundColor(R.color.toast_success)
      .build()

  override fun onDestroyView() {
    // Emitted before super.onDestroyView, so the event goes out while this view is still in place.
    uiEvents.onNext(DataSharingEvent.StopTrackingEvent)
    super.onDestroyView()
  }

  override fun injectViews(view: View) {
  }

  override fun createPresenter(): com.mvp.core.contract.presenter.MvpPresenter<DataSharingContract.View> = DataSharingPresenter()

  override fun getLayoutId(): Int = R.layout.fragment_data_sharing

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    setupToolbar()

    // Wiring comes after this event; a Switch toggles itself before its click listener runs, so
    // the value read at click time is the new one, e.g. tapping an unchecked switch yields
    // SwitchChangedEvent(true).
    uiEvents.onNext(DataSharingEvent.SetupEvent)

    // can listen to uiEvents switch state
    RxView.clicks(requireView().findViewById<Switch>(R.id.toggle))
        .map { requireView().findViewById<Switch>(R.id.toggle).isChecked }
        .map { DataSharingEvent.SwitchChangedEvent(it) }
        .subscribe(uiEvents)
  }

  override fun setState(state: DataSharingState) {
    // Every result state also hides the loading dialog; ShowLoading and HideLoading only toggle
    // that dialog.
    return when (state) {
      is DataSharingState.SwitchState -> {
        setSwitchState(state.isEnabled)
        hideLoading()
      }
      is DataSharingState.FailState -> {
        Timber.e(state.err)
        hideLoading()
        showToast {
          showUpdateErrorToast(getString(R.string.error_server_try_again))
        }
        // The click has already flipped the switch, so a failed update restores the value carried
        // in the state, e.g. a failed attempt to turn sharing off sets the switch back on.
        setSwitchState(state.originalSwitchState)
      }
      is DataSharingState.SuccessState -> {
        Timber.d("success")
        // Success leaves the switch where the user put it.
        hideLoading()
        showToast {
          showUpdateSuccessToast(getString(R.string.profile_updated))
        }
      }
      DataSharingState.ShowLoading -> showLoading()
      DataSharingState.HideLoading -> hideLoading()
    }
  }
}
