package it.quanolio.shopping.ui.home.check_in.modal.flipcards.weekly

import android.app.Activity
import c.h.a.a.c.a

/**
 * Declares no members of its own; all routing behaviour is inherited.
 */
class CheckInModalWeeklyRouting : a<Activity>(), CheckInModalWeeklyContract.Routing
