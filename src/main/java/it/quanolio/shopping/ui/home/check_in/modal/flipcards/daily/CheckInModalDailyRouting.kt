/*
 * Routing for the daily flip card, adding nothing beyond its base routing.
 */
package it.quanolio.shopping.ui.home.check_in.modal.flipcards.daily

import android.app.Activity

import com.mvp.core.base.routing.BaseMvpRouting

class CheckInModalDailyRouting : BaseMvpRouting<Activity>(), CheckInModalDailyContract.Routing
