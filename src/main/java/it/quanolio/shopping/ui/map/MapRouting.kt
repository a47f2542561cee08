/*
 * Routing for the map screen, with no members beyond its base type.
 */
package it.quanolio.shopping.ui.map

import android.app.Activity
import com.mvp.core.base.routing.BaseMvpRouting

class MapRouting : BaseMvpRouting<Activity>(), MapContract.Routing
