package it.quanolio.shopping.ui.home.check_in.modal

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.home.check_in.ICheckInManager
import it.quanolio.shopping.ui.home.check_in.modal.bottom.CheckInModalBottomFragment
import it.quanolio.shopping.ui.home.check_in.modal.check_in_state.CheckInStateFragment
import it.quanolio.shopping.ui.home.check_in.modal.flipcards.CheckInModalCardsFragment
import it.quanolio.shopping.ui.home.top.profile_info.ProfileInfoDisplayMode
import it.quanolio.shopping.util.addToComposite
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.subscribeSafe
import org.koin.android.ext.android.inject

class CheckInModal(

) : BottomSheetDialogFragment() {

    companion object {
        fun newInstance(displayMode: ProfileInfoDisplayMode): CheckInModal {

            val fragment = CheckInModal()

            // Both modes store the screen under "screen_key", which must equal
            // CHECK_IN_MODAL_SCREEN_KEY for the screen property to find it.
            val analyticsPair = when (displayMode) {
                ProfileInfoDisplayMode.HOME -> "screen_key" to AnalyticsEvent.ScreenEnum.HOME
                ProfileInfoDisplayMode.LOYALTY -> "screen_key" to AnalyticsEvent.ScreenEnum.PRIZES
            }

            fragment.arguments = bundleOf(analyticsPair)

            return fragment
        }

        private const val CHECK_IN_MODAL_SCREEN_KEY = "screen_key"
    }

    /**
     * show() sets this before super.show(), so it is in place when onAttach passes it to the
     * bottom fragment. Kept in the arguments, so a modal that the system restores has it too.
     */
    private var shouldAutoStartCheckIn: Boolean
        get() = requireArguments().getBoolean(CheckInModalBottomFragment.SHOULD_AUTO_START_CHECKIN)
        set(value) = requireArguments().putBoolean(CheckInModalBottomFragment.SHOULD_AUTO_START_CHECKIN, value)

    private val eventsLogger: IEventsLogger by inject()
    private val checkInManager: ICheckInManager by inject()

    private val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    private val screen : AnalyticsEvent.ScreenEnum by lazy {
        // Expects arguments from newInstance; without them the cast to a non-null ScreenEnum
        // throws on first use in onAttach.
        this.arguments?.getSerializable(CHECK_IN_MODAL_SCREEN_KEY) as AnalyticsEvent.ScreenEnum
    }

    /**
     * Closes the modal once the state reaches GoToScanQR; all other states are ignored here.
     */
    private fun observeCheckInState() {
        checkInManager
            .uiState
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it == CheckInModalState.GoToScanQR }
            .subscribeSafe {
                dismiss()
            }
            .addToComposite(compositeDisposable)
    }

    private fun startFragment(@IdRes id: Int, fragment: Fragment) {
        childFragmentManager.beginTransaction()
            .replace(id, fragment)
            .commit()
    }

    /**
     * Child fragments are placed and the state observed on attach, which a restored modal goes
     * through too, so the flag and screen are read here. replace() keeps at most one fragment per
     * container.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        observeCheckInState()
        val bottom = CheckInModalBottomFragment()

        val bundle = Bundle().apply {
            putBoolean("should_start_checkin", shouldAutoStartCheckIn)
        }

        bottom.arguments = bundle

        startFragment(R.id.bottom_fragment, bottom)
        startFragment(R.id.check_in_state_fragment, CheckInStateFragment.newInstance(screen))
        startFragment(R.id.cards_fragment, CheckInModalCardsFragment())
    }

    /**
     * Only user cancellation is logged; dismiss() from the scan-QR state does not reach onCancel.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        eventsLogger.logCheckInModalClosed()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.check_in_modal_container, container, false)

    override fun onDestroyView() {

        // Ends the state subscription made in onAttach so it does not outlive the view.
        if (!compositeDisposable.isDisposed)
            compositeDisposable.dispose()

        super.onDestroyView()
    }

    /**
     * Use this overload, because the inherited show() does not set the auto-start flag.
     */
    fun show(manager: FragmentManager, tag: String?, shouldAutoStartCheckIn: Boolean) {
        this.shouldAutoStartCheckIn = shouldAutoStartCheckIn
        super.show(manager, tag)
    }

    override fun getTheme(): Int = R.style.TransparentBottomSheetDialog
}
