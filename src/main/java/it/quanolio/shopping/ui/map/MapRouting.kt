package it.quanolio.shopping.ui.map

import android.app.Activity
import c.h.a.a.c.a

/**
 * Declares no members of its own and binds the base type to Activity.
 */
class MapRouting : a<Activity>(), MapContract.Routing
