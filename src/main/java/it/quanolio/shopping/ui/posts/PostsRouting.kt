/*
 * Routes from the posts screen using whatever context the routing is attached to. goToShopList
 * acts only inside MainActivity, by performing a click on its shops tab view; showReservationIntro
 * starts ReservationGuideUpActivity from any attached context. Both do nothing when
 * getRelatedContext returns null.
 */
package it.quanolio.shopping.ui.posts

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Toast
import com.mvp.core.base.routing.BaseMvpRouting
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.ui.conversations.reservationGuide.ReservationGuideUpActivity

class PostsRouting : BaseMvpRouting<Activity>(), ShopPostsContract.Routing {

    override fun goToShopList() {
        getRelatedContext()?.let { activity ->
            if (activity is MainActivity) {
                try {
                    // If the tab view is not in the layout, findViewById yields null and
                    // performClick throws the NullPointerException handled below.
                    activity.findViewById<View>(R.id.tab_shops).performClick()
                } catch (exception: NullPointerException) {
                    // The application context supplies both the message and the toast, so the
                    // error shows independently of the activity context.
                    val errorString = QuanolioApplication.getAppContext().getString(R.string.error_occurred)
                    Toast.makeText(QuanolioApplication.getAppContext(), errorString, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    override fun showReservationIntro() {
        getRelatedContext()?.let { activity ->
            val intro = Intent(activity, ReservationGuideUpActivity::class.java)
            activity.startActivity(intro)
        }
    }

}
