package it.quanolio.shopping.ui.map.panels.search

import android.app.Activity
import c.h.a.a.c.a as MvpRouting

/**
 * Adds no members; it only binds MvpRouting to Activity for this contract.
 */
class MapLocationsRouting : MvpRouting<Activity>(), MapLocationsContract.Routing
