/*
 * Renders the daily check-in card: a horizontal row of per-region point statuses and a button that
 * flips to the weekly side. Clicks and check-in state changes are pushed into uiEvents, which the
 * presenter from createPresenter consumes. The presenter calls back into displayPointStatuses and
 * the flip methods. Flipping is delegated to FlippingCard and acts on parentFragment, so the
 * fragment must be hosted inside another fragment or the !! throws.
 */
package it.quanolio.shopping.ui.home.check_in.modal.flipcards.daily

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import io.reactivex.subjects.PublishSubject

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.home.check_in.FlippingCard
import it.quanolio.shopping.ui.home.check_in.IFlippingCard
import it.quanolio.shopping.ui.home.check_in.PointsStatusIconModel
import it.quanolio.shopping.ui.home.check_in.PointsTodayAdapter
import it.quanolio.shopping.ui.home.check_in.modal.CheckInModalEvent
import it.quanolio.shopping.ui.home.check_in.modal.ModalFragment
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

import kotlinx.android.synthetic.main.fragment_card_flip_checkins_daily.view.*

class CheckInModalDailyFragment :
        ModalFragment<CheckInModalDailyContract.View>(), CheckInModalDailyContract.View, IFlippingCard by FlippingCard() {
    // A PublishSubject drops anything emitted before a subscriber exists, so events only reach the
    // presenter once it has subscribed in attachView.
    override val uiEvents: PublishSubject<UiEvent> = PublishSubject.create()
    override fun getLayoutId(): Int = R.layout.fragment_card_flip_checkins_daily
    private val pointsTodayAdapter = PointsTodayAdapter()

    // Uses view!!, so it is only valid after the view exists, as it is when called from
    // onViewCreated.
    private fun setupClickListeners() {
        view!!.flip_to_weekly_checkins_button.setOnClickListener {
            uiEvents.onNext(CheckInModalEvent.WeeklyCheckinsClick)
        }
    }

    private fun setupRecyclerView() {
        view!!.today_points_rv.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            adapter = pointsTodayAdapter
        }
    }

    // A list of zero or one status hides the row and leaves the adapter untouched. For example,
    // one region today gives a gone row, and two regions update the adapter and show it.
    override fun displayPointStatuses(statuses: List<PointsStatusIconModel>) {
        if(statuses.size > 1) {
            pointsTodayAdapter.updatePointsStatuses(statuses)
            view!!.today_points_rv.show()
        } else view!!.today_points_rv.gone()

    }

    override fun flipCardView() {
        flipCard(parentFragment!!)
    }

    override fun flipCardViewForCheckIn() {
        flipCardForCheckIn(parentFragment!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        setupClickListeners()
        // Triggers the first status load. The error and no-beacons callbacks below send this same
        // event, so those outcomes redraw the plain list without loading or success animations.
        uiEvents.onNext(CheckInModalEvent.OnViewCreated)
        // Re-emits the check-in state changes as UI events for the presenter
        setupStateChangeSubscription(
                checkingInState = {
                    uiEvents.onNext(CheckInModalEvent.CheckingIn)
                },
                beaconsFoundState = {
                    uiEvents.onNext(CheckInModalEvent.CheckedIn)
                },
                errorState = {
                    uiEvents.onNext(CheckInModalEvent.OnViewCreated)
                },
                noBeaconsFoundState = {
                    uiEvents.onNext(CheckInModalEvent.OnViewCreated)
                }
        )
    }

    override fun createPresenter(): com.mvp.core.contract.presenter.MvpPresenter<CheckInModalDailyContract.View> =
            CheckInModalDailyPresenter()
}
