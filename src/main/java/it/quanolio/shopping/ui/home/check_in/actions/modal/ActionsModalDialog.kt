/*
 * Shows a bottom-sheet dialog whose content is an ActionsModalFragment hosted in a child
 * container. newInstance maps the display mode to an analytics screen kept in the arguments,
 * onAttach reads it back to build the child fragment, and cancelling the sheet logs a close event.
 */
package it.quanolio.shopping.ui.home.check_in.actions.modal

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.home.check_in.actions.modal.viper.ActionsModalFragment
import it.quanolio.shopping.ui.home.top.profile_info.ProfileInfoDisplayMode
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ActionsModalDialog : BottomSheetDialogFragment(), KoinComponent {

    private val eventsLogger: IEventsLogger by inject()

    /**
     * Read lazily from the bundle that newInstance builds; an instance created without that
     * argument fails this cast, so create it only through newInstance.
     */
    private val screen by lazy { arguments?.getSerializable(ACTIONS_MODAL_SCREEN_KEY) as AnalyticsEvent.ScreenEnum }

    companion object {

        private const val ACTIONS_MODAL_SCREEN_KEY = "screen_key"

        fun newInstance(
            displayMode: ProfileInfoDisplayMode
        ): ActionsModalDialog {
            val fragment = ActionsModalDialog()
            // HOME maps to the HOME screen and LOYALTY to PRIZES; the key string equals
            // ACTIONS_MODAL_SCREEN_KEY, which is what lets the screen property find it.
            val actionsModalArguments = when (displayMode) {
                ProfileInfoDisplayMode.HOME -> "screen_key" to AnalyticsEvent.ScreenEnum.HOME
                ProfileInfoDisplayMode.LOYALTY -> "screen_key" to AnalyticsEvent.ScreenEnum.PRIZES
            }
            fragment.arguments = bundleOf(
                actionsModalArguments
            )
            return fragment
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Each attach replaces whatever child sits in the holder container with a fresh
        // ActionsModalFragment for the current screen.
        val controllerTransaction = childFragmentManager.beginTransaction()
        controllerTransaction.replace(
            R.id.fragment_container_holder,
            ActionsModalFragment.newInstance(screen)
        )
        controllerTransaction.commit()
    }

    override fun onCancel(dialog: DialogInterface) {
        // Only a user cancel, such as back or a tap outside the sheet, reaches here; a
        // programmatic dismiss logs nothing.
        eventsLogger.logCheckInModalClosed()
        super.onCancel(dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // This layout provides the holder container that the onAttach transaction targets.
        return inflater.inflate(R.layout.fragment_container, container, false)
    }

    override fun getTheme(): Int {
        return R.style.TransparentBottomSheetDialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
