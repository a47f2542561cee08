package it.quanolio.shopping.ui.conversations.reservationGuide;

import androidx.annotation.NonNull;

import com.mvp.core.base.presenter.BaseMvpPresenter;

/**
 * Presenter Mvp
 * this class creates the interactor and the routing of the reservation guide screen
 */
public class ReservationGuideUpPresenter extends BaseMvpPresenter<ReservationGuideUpContract.View,
        ReservationGuideUpContract.Interactor, ReservationGuideUpContract.Routing>
        implements ReservationGuideUpContract.Presenter, ReservationGuideUpContract.PresenterForInteractor {

    /**
     * This method create interactor
     *
     * @see ReservationGuideUpInteractor
     */
    @Override
    @NonNull
    public ReservationGuideUpContract.Interactor createInteractor() {
        // The interactor and the routing add no behaviour here. The base class still creates them
        // through these factories, so each factory must return a non-null instance.
        return new ReservationGuideUpInteractor();
    }

    /**
     * This method create routing
     *
     * @see ReservationGuideUpRouting
     */
    @Override
    @NonNull
    public ReservationGuideUpContract.Routing createRouting() {
        return new ReservationGuideUpRouting();
    }
}
