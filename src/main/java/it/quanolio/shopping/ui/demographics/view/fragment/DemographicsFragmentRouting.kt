/*
 * Fragment routing with no routes beyond those of BaseMvpRouting.
 */
package it.quanolio.shopping.ui.demographics.view.fragment

import android.app.Activity
import com.mvp.core.base.routing.BaseMvpRouting

class DemographicsFragmentRouting: BaseMvpRouting<Activity>(), DemographicsFragmentContract.Routing {

}
