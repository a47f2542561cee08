/*
 * Sends the user to the reservations screen of whichever activity hosts the flow, choosing the
 * call by the activity's type. An unknown host, or any exception during lookup or navigation, is
 * caught and shown as a short error toast.
 */
package it.quanolio.shopping.ui.posts.reservations

import android.app.Activity
import android.widget.Toast

import com.mvp.core.base.routing.BaseMvpRouting

import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.ui.posts.details.PostDetailsActivity
import it.quanolio.shopping.ui.shops.shopposts.ShopPostsActivity

class ReservationsRouting : BaseMvpRouting<Activity>(), ReservationsContract.Routing {
    override fun goToReservations() {
        try {
            // MainActivity switches to its reservations tab, while the other two hosts use their
            // own goToReservations.
            when (val ctx = getRelatedContext()) {
                is MainActivity -> ctx.goToReservationsTab()
                is ShopPostsActivity -> ctx.goToReservations()
                is PostDetailsActivity -> ctx.goToReservations()
                else -> throw RuntimeException("Unexpected activity")
            }
        } catch (e: Exception) {
            // The toast uses the application context, not the related one, so it can still show
            // when the host lookup failed.
            val msg = QuanolioApplication.getAppContext()
                .getString(R.string.error_occurred)
            Toast.makeText(QuanolioApplication.getAppContext(), msg, Toast.LENGTH_SHORT)
                .show()
        }
    }
}
