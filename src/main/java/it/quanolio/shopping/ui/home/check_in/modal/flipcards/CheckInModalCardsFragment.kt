/*
 * Shows a card whose weekly fragment is on the front and whose daily fragment is on the back. The
 * EasyFlipView in the inflated layout swaps the two sides. The fragment tells the shared
 * action-card bus that the card opened once its view exists and that it closed when the view is
 * destroyed. As a CardFlipManager, it lets callers flip the card and ask which side is showing.
 */
package it.quanolio.shopping.ui.home.check_in.modal.flipcards

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.wajahatkarim3.easyflipview.EasyFlipView

import org.koin.android.ext.android.inject

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.home.check_in.CardFlipManager
import it.quanolio.shopping.ui.home.check_in.actions.ActionCardState
import it.quanolio.shopping.ui.home.check_in.actions.ISharedActionCardEventBus
import it.quanolio.shopping.ui.home.check_in.modal.flipcards.daily.CheckInModalDailyFragment
import it.quanolio.shopping.ui.home.check_in.modal.flipcards.weekly.CheckInModalWeeklyFragment

class CheckInModalCardsFragment : Fragment(), CardFlipManager {

    /**
     * Lazily injected via Koin. It carries the opened and closed notifications.
     */
    private val actionCardEventBus: ISharedActionCardEventBus by inject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.flip_view_fragment, container, false)
    }

    override fun onDestroyView() {
        // Sent on every view teardown, including recreation, so listeners never keep a stale
        // opened state.
        actionCardEventBus.notifyStateChange(ActionCardState.ActionCardClosed)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setLayoutsContents()
        actionCardEventBus.notifyStateChange(ActionCardState.ActionCardOpened)
    }

    private fun setLayoutsContents() {
        // After recreation the child fragment manager has already restored both faces. Adding them
        // again would stack duplicates, so the front container serves as a marker for both.
        if (childFragmentManager.findFragmentById(R.id.card_front_fragment) != null) return
        childFragmentManager.beginTransaction()
                .add(R.id.card_front_fragment, CheckInModalWeeklyFragment(), null)
                .add(R.id.card_back_fragment, CheckInModalDailyFragment(), null)
                .commit()
    }

    override fun flipCard() {
        // view!! throws if called before onCreateView or after onDestroyView, and isFrontSide has
        // the same requirement.
        view!!.findViewById<EasyFlipView>(R.id.flip_card).flipTheView()
    }

    override fun isFrontSide(): Boolean {
        return view!!.findViewById<EasyFlipView>(R.id.flip_card).isFrontSide
    }
}
