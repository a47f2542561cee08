/*
 * Routing for the horizontal actions screen, adding nothing to BaseMvpRouting.
 */
package it.quanolio.shopping.ui.home.check_in.actions.horizontal.viper

import android.app.Activity
import com.mvp.core.base.routing.BaseMvpRouting

class HorizontalActionsRouting : BaseMvpRouting<Activity>(), HorizontalActionsContract.Routing
