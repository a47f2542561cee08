package it.quanolio.shopping.ui.home.check_in.actions.horizontal.viper

import android.app.Activity
import c.h.a.a.c.MvpRouting

/**
 * No routes of its own; only fills the contract's Routing type.
 */
class HorizontalActionsRouting : MvpRouting<Activity>(), HorizontalActionsContract.Routing
