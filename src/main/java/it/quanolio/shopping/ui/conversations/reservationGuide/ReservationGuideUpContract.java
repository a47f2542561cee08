package it.quanolio.shopping.ui.conversations.reservationGuide;

import android.app.Activity;

/**
 * Mvp contract of the reservation guide screen
 */
interface ReservationGuideUpContract {

    /**
     * Mvp Presenter
     */
    interface Presenter extends c.h.a.b.b.a<View> {

    }

    /**
     * Mvp Interactor
     */
    interface Interactor extends c.h.a.b.a.b_2 {

    }

    /**
     * Mvp View
     */
    interface View extends c.h.a.b.d.b_2 {


    }

    /**
     * Mvp Presenter as seen by the interactor
     */
    interface PresenterForInteractor extends c.h.a.b.b.b.a {

    }

    /**
     * Mvp Routing
     */
    interface Routing extends c.h.a.b.c.b_2<Activity> {

    }
}
