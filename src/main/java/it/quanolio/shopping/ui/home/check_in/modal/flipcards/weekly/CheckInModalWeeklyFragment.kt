/*
 * Shows the weekly check-in card as a horizontal list of day icons. It reports user clicks and
 * check-in state changes as UiEvents on a PublishSubject. On view creation it wires the list and
 * the flip button, emits OnViewCreated, then maps check-in state callbacks to CheckingIn,
 * NoBeaconFound or CheckedIn events. Card flips are delegated to FlippingCard with the parent
 * fragment.
 */
package it.quanolio.shopping.ui.home.check_in.modal.flipcards.weekly

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.subjects.PublishSubject

import com.mvp.core.contract.presenter.MvpPresenter

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.check_in.CheckInDayIconModel
import it.quanolio.shopping.ui.home.check_in.CheckInDaysListAdapter
import it.quanolio.shopping.ui.home.check_in.FlippingCard
import it.quanolio.shopping.ui.home.check_in.IFlippingCard
import it.quanolio.shopping.ui.home.check_in.modal.CheckInModalEvent
import it.quanolio.shopping.ui.home.check_in.modal.ModalFragment

class CheckInModalWeeklyFragment : ModalFragment<CheckInModalWeeklyContract.View>(), CheckInModalWeeklyContract.View, IFlippingCard by FlippingCard() {

    /**
     * A PublishSubject delivers only to its current subscribers, so events sent before a
     * subscriber attaches are lost.
     */
    override val uiEvents: PublishSubject<UiEvent> = PublishSubject.create()

    /**
     * Created once with the fragment and attached to the RecyclerView in setupRecyclerView;
     * bindDaysToView updates its list.
     */
    private val checkInDaysAdapter = CheckInDaysListAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_card_flip_checkins_weekly

    private fun setClickListeners() {
        // The view!! means this may only run once the view exists, which is why it is called from
        // onViewCreated.
        view!!.findViewById<LinearLayout>(R.id.flip_to_daily_checkins_button).setOnClickListener {
            uiEvents.onNext(CheckInModalEvent.DailyCheckinsClick)
        }
    }

    private fun setupRecyclerView() {
        view!!.findViewById<RecyclerView>(R.id.weekly_checkins_rv).apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = checkInDaysAdapter
        }
    }

    override fun createPresenter(): MvpPresenter<CheckInModalWeeklyContract.View> = CheckInModalWeeklyPresenter()

    /**
     * Replaces the whole list and redraws every item.
     */
    override fun bindDaysToView(checkInDayList: List<CheckInDayIconModel>) {
        with(checkInDaysAdapter) {
            checkinsList = checkInDayList
            notifyDataSetChanged()
        }
    }

    override fun flipCardForCheckIn() {
        flipCardForCheckIn(parentFragment)
    }

    override fun flipCardView() {
        flipCard(parentFragment)
    }

    override fun hideFlipCardButton() {
        // GONE removes the button from the layout as well as hiding it.
        view!!.findViewById<LinearLayout>(R.id.flip_to_daily_checkins_button).visibility = View.GONE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setClickListeners()
        uiEvents.onNext(CheckInModalEvent.OnViewCreated)
        // The first two callbacks are positional arguments. The second one and noBeaconsFoundState
        // both emit NoBeaconFound.
        setupStateChangeSubscription(
            { uiEvents.onNext(CheckInModalEvent.CheckingIn) },
            { uiEvents.onNext(CheckInModalEvent.NoBeaconFound) },
            noBeaconsFoundState = { uiEvents.onNext(CheckInModalEvent.NoBeaconFound) },
            beaconsFoundState = { uiEvents.onNext(CheckInModalEvent.CheckedIn) })
    }
}
