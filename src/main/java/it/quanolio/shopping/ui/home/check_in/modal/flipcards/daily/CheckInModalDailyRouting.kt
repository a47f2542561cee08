package it.quanolio.shopping.ui.home.check_in.modal.flipcards.daily

import android.app.Activity

import c.h.a.a.c.BaseRouting

/**
 * Adds nothing to BaseRouting; it only implements the contract's Routing type.
 */
class CheckInModalDailyRouting : BaseRouting<Activity>(), CheckInModalDailyContract.Routing
