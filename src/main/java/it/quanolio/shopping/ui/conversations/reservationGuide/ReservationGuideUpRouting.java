package it.quanolio.shopping.ui.conversations.reservationGuide;

import android.app.Activity;

import c.h.a.a.c.a;

/**
 * Routing Mvp
 */
class ReservationGuideUpRouting
        extends a<Activity>
        implements ReservationGuideUpContract.Routing {

}
