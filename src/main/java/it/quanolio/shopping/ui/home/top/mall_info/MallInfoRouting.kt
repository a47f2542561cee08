/*
 * Navigation actions for the mall info screen, using the context held by the base routing.
 * Visit-us launches the details activity, and shows a short error toast if that fails. Parking
 * passes the context to the app factory's parking strategy and does nothing when the context is
 * null.
 */
package it.quanolio.shopping.ui.home.top.mall_info

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.mvp.core.base.routing.BaseMvpRouting
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.ui.home.visitus.VisitUsDetailsActivity

class MallInfoRouting : BaseMvpRouting<Activity>(), MallInfoContract.Routing {

    override fun goToVisitUs() {
        try {
            val intent = Intent(relatedContext, VisitUsDetailsActivity::class.java)
            // A null context throws here, so it ends in the same toast as a failed launch.
            relatedContext?.startActivity(intent) ?: throw RuntimeException("Invalid or null Context")
        } catch (e: Exception) {
            val message = QuanolioApplication.getAppContext().getString(R.string.error_occurred)
            Toast.makeText(QuanolioApplication.getAppContext(), message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun toToParking() {
        val context = relatedContext
        context?.let { AppStrategiesFactory.getInstance().parkingStrategy.goToParking(context) }
    }
}
