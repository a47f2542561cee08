/*
 * Acts as the View of the actions modal, driving a child status panel and turning user input into
 * events. On attach it places two children: a horizontal actions list for the same screen, and a
 * ProcessStatusFragment registered under a fixed tag. Every loading, error and success state is
 * rendered by passing a ProcessStatusModel to that tagged child. Info-button clicks, the error
 * panel's scan-QR button and the three permission callbacks are each pushed as an
 * ActionsModalEvent on one subject, which the contract exposes through getUiEvents. The screen
 * value comes from the arguments that newInstance writes.
 */
package it.quanolio.shopping.ui.home.check_in.actions.modal.viper

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment

import io.reactivex.subjects.PublishSubject

import org.koin.core.component.KoinComponent

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.home.check_in.actions.horizontal.viper.HorizontalActionsFragment
import it.quanolio.shopping.ui.home.check_in.actions.modal.ActionsModalEvents
import it.quanolio.shopping.ui.home.check_in.actions.modal.ViperLocationPermissionsFragment
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.status.LottieAnimationData
import it.quanolio.shopping.util.status.ProcessStatusFragment
import it.quanolio.shopping.util.status.ProcessStatusModel
import it.quanolio.shopping.util.status.StatusButtonData
import it.quanolio.shopping.util.status.StatusPanelData
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.transition

class ActionsModalFragment : ViperLocationPermissionsFragment<ActionsModalContract.View>(), ActionsModalContract.View, KoinComponent {
    
    /**
     * Events emitted before anything subscribes are dropped.
     */
    private val uiEvents: PublishSubject<ActionsModalEvents> = PublishSubject.create()
    /**
     * Resolved once from the current view on first access, so it must not be read before
     * onCreateView has returned.
     */
    private val infoButton: LinearLayout by lazy { requireView().findViewById<LinearLayout>(it.quanolio.storcenternord.R.id.info_button) }
    private val infoButtonText: TextView by lazy { requireView().findViewById<TextView>(it.quanolio.storcenternord.R.id.info_button_text) }
    private val actionsContainer: ConstraintLayout by lazy { requireView().findViewById<ConstraintLayout>(it.quanolio.storcenternord.R.id.actions_container) }
    /**
     * Looked up on every access rather than cached; the cast needs the commit queued in onAttach
     * to have run.
     */
    private val statusFragment: ProcessStatusFragment
        get() = childFragmentManager.findFragmentByTag(
            CHECK_IN_STATUS_FRAGMENT_TAG
        ) as ProcessStatusFragment
    

    /**
     * Non-null cast: if the fragment was built without newInstance, the argument is missing and
     * the first read throws.
     */
    private val screen: AnalyticsEvent.ScreenEnum by lazy {
        arguments?.getSerializable(ACTIONS_MODAL_FRAGMENT_SCREEN_KEY) as AnalyticsEvent.ScreenEnum
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Passing false leaves attaching to the fragment framework; the container only provides
        // layout params.
        return inflater.inflate(R.layout.fragment_actions_modal, container, false)
    }

    private fun startFragment(
            @IdRes containerId: Int,
            fragment: Fragment,
            tag: String?
    ) {
        // replace clears whatever occupies the container, so a repeat call swaps the child rather
        // than stacking a second one; commit runs later, not inline.
        childFragmentManager
                .beginTransaction()
                .replace(containerId, fragment, tag)
                .commit()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Added in onAttach, before any view exists; reading screen here requires the arguments to
        // be set already.
        startFragment(
                containerId = R.id.horizontal_actions_fragment,
                fragment = HorizontalActionsFragment.newInstance(screen),
                tag = null
        )
        // This tag is what statusFragment searches for, so every show call depends on this
        // transaction.
        startFragment(
                containerId = R.id.check_in_state_fragment,
                fragment = ProcessStatusFragment().apply { disableDimmedOverlay() },
                tag = CHECK_IN_STATUS_FRAGMENT_TAG
        )
    }

    override fun createPresenter(): com.mvp.core.contract.presenter.MvpPresenter<ActionsModalContract.View> {
        return ActionsModalPresenter()
    }

    override fun getUiEvents(): PublishSubject<ActionsModalEvents> {
        return uiEvents
    }

    override fun hideActions() {
        actionsContainer.transition({ it.gone() })
    }


    /**
     * The context used here is the non-null getContext declared on the contract View.
     */
    override fun injectViews(view: View?) {
        infoButton.setOnClickListener {
            uiEvents.onNext(ActionsModalEvents.PointsInfoClick)
        }
        // Fills the string's placeholder with the non-counted plural form of the word for points.
        infoButtonText.text = String.format(
                context.getString(R.string.info_about_points),
                Plural.points(PluralType.NonCounted())
        )
    }

    /**
     * Same error panel as showCheckInError, plus a scan-QR button.
     */
    override fun showStatusErrorAndQR() {
        showStatusError(enableQR = true)
    }

    override fun showCheckInLoading() {
        showStatusLoading(false)
    }

    override fun showCheckInLongLoading() {
        showStatusLoading(true)
    }

    override fun showCheckInError() {
        showStatusError(enableQR = false)
    }

    override fun showCheckInSuccess(successMessage: String) {
        statusFragment.show(
                ProcessStatusModel(
                        panelData = StatusPanelData(
                                lottieAnimationData = LottieAnimationData(
                                        lottieAnimRes = R.raw.point_celebration
                                ),
                                title = this.getString(R.string.signed_up_title),
                                description = successMessage
                        ),
                        shakeAndVibrateOnShow = false
                )
        )
    }
    fun showStatusLoading(long: Boolean) {
        // For example, long = false gives a looping tinted spinner with no title, while long =
        // true adds the taking-longer message as the title.
        val message: String? = if (long) resources.getString(R.string.taking_longer_check_in) else null
        statusFragment.show(
                ProcessStatusModel(
                        panelData = StatusPanelData(
                                title = message,
                                lottieAnimationData = LottieAnimationData(
                                        lottieAnimRes = R.raw.spinner,
                                        shouldLoop = true,
                                        tintColor = R.color.action
                                )
                        ),
                        shakeAndVibrateOnShow = false
                )
        )
    }

    /**
     * Errors shake and vibrate on show, unlike loading and success. The scan-QR button exists only
     * when enableQR is set, and its click carries the screen this modal was opened from.
     */
    private fun showStatusError(enableQR: Boolean) {
        // A null buttonData means the error panel has no button.
        val statusButtonDataModel = if (!enableQR) null else StatusButtonData(
                text = resources.getString(R.string.scan_qr_code),
                clickAction = {
                    uiEvents.onNext(ActionsModalEvents.StatusScanQRClick(screen))
                }
        )
        statusFragment.show(
                ProcessStatusModel(
                        panelData = StatusPanelData(
                                lottieAnimationData = LottieAnimationData(
                                        lottieAnimRes = R.raw.check_in_fail,
                                        shouldLoop = false
                                ),
                                title = resources.getString(R.string.beacon_not_found_heading),
                                description = resources.getString(R.string.toast_beacon_not_found)
                        ),
                        buttonData = statusButtonDataModel,
                        shakeAndVibrateOnShow = true
                )
        )
    }

    override fun dismissDialog() {
        (parentFragment as DialogFragment).dismiss()
    }

    /**
     * All three callbacks emit the same PermissionsUpdated event, so subscribers cannot tell which
     * path fired it.
     */
    override fun returnedFromAppSettings() {
        uiEvents.onNext(ActionsModalEvents.PermissionsUpdated)
    }

    override fun permissionsGranted() {
        uiEvents.onNext(ActionsModalEvents.PermissionsUpdated)
    }

    override fun locationServicesEnabled() {
        uiEvents.onNext(ActionsModalEvents.PermissionsUpdated)
    }

    companion object {
        private const val ACTIONS_MODAL_FRAGMENT_SCREEN_KEY = "actions_modal_fragment_screen_key"
        /**
         * Public so that other code can find the status child under the same tag.
         */
        const val CHECK_IN_STATUS_FRAGMENT_TAG = "check_in_status_fragment_action"

        /**
         * The only path shown that writes the screen into the arguments, which the screen property
         * requires.
         */
        fun newInstance(screenEnum: AnalyticsEvent.ScreenEnum): ActionsModalFragment {
            return ActionsModalFragment().apply { arguments = bundleOf(ACTIONS_MODAL_FRAGMENT_SCREEN_KEY to screenEnum) }
        }
    }
}
