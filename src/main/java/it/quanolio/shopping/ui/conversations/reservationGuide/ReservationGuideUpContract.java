package it.quanolio.shopping.ui.conversations.reservationGuide;

import android.app.Activity;

/**
 * Mvp contract of the reservation guide screen
 */
interface ReservationGuideUpContract {

    /**
     * Mvp Presenter
     */
    interface Presenter extends com.mvp.core.contract.presenter.MvpPresenter<View> {

    }

    /**
     * Mvp Interactor
     */
    interface Interactor extends com.mvp.core.contract.interactor.MvpInteractor {

    }

    /**
     * Mvp View
     */
    interface View extends com.mvp.core.contract.view.MvpView {


    }

    /**
     * Mvp Presenter as seen by the interactor
     */
    interface PresenterForInteractor extends com.mvp.core.contract.presenter.PresenterForInteractor {

    }

    /**
     * Mvp Routing
     */
    interface Routing extends com.mvp.core.contract.routing.MvpRouting<Activity> {

    }
}
