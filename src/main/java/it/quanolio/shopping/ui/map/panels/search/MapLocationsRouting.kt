/*
 * Routing for the map locations panel, bound to an Activity.
 */
package it.quanolio.shopping.ui.map.panels.search

import android.app.Activity
import com.mvp.core.base.routing.BaseMvpRouting

class MapLocationsRouting : BaseMvpRouting<Activity>(), MapLocationsContract.Routing
