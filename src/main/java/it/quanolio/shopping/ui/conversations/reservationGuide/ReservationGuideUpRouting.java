package it.quanolio.shopping.ui.conversations.reservationGuide;

import android.app.Activity;

import com.mvp.core.base.routing.BaseMvpRouting;

/**
 * Routing Mvp
 */
class ReservationGuideUpRouting
        extends BaseMvpRouting<Activity>
        implements ReservationGuideUpContract.Routing {

}
