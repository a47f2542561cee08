/*
 * Routing for the weekly check-in modal, bound to an Activity and adding no members.
 */
package it.quanolio.shopping.ui.home.check_in.modal.flipcards.weekly

import android.app.Activity
import com.mvp.core.base.routing.BaseMvpRouting

class CheckInModalWeeklyRouting : BaseMvpRouting<Activity>(), CheckInModalWeeklyContract.Routing
