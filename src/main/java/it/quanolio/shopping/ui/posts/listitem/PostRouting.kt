/*
 * Routing for a post list item turns presenter requests into starts of the post details, shop
 * details and shop posts screens, and into the reservation flow, all through the related context.
 * Every entry point catches any exception and shows a short error toast from the application
 * context. This includes the exception thrown on a missing context. One ReservationsView is
 * created on the first reservation and reused after that, and it is told on detach that its parent
 * is gone.
 */
package it.quanolio.shopping.ui.posts.listitem

import android.app.Activity
import android.content.Intent
import android.widget.Toast

import com.mvp.core.base.routing.BaseMvpRouting

import it.quanolio.androidsdk.models.Post
import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.posts.details.PostDetailsActivity
import it.quanolio.shopping.ui.posts.reservations.ReservationsView
import it.quanolio.shopping.ui.shops.details.ShopDetailsContract
import it.quanolio.shopping.ui.shops.shopposts.startShopPosts

class PostRouting : BaseMvpRouting<Activity>(),
    PostContract.Routing {

    //region private fields

    private var reservationsManager: ReservationsView? = null

    //endregion

    //region routing

    override fun detach(retainInstance: Boolean) {
        // Clearing the manager means the first reservation after a later attach builds a new one.
        reservationsManager?.parentDestroyed()
        reservationsManager = null
        super.detach(retainInstance)
    }

    //endregion

    //region Contract.Routing

    override fun goToPostDetails(objectId: Int, idsToLoad: IntArray) {
        try {
            // A null context is turned into an exception so the catch below shows the error toast.
            relatedContext ?: throw RuntimeException("Invalid or null Context")

            val intent = Intent(relatedContext, PostDetailsActivity::class.java)
            // The selected post id and the ids to load go in as extras under these keys.
            intent.putExtra("selectedObjectId", objectId)
            intent.putExtra("detailsObjectsIds", idsToLoad)
            relatedContext?.startActivity(intent)

        } catch (ex: Exception) {
            // The application context is used here because relatedContext may be the null that
            // caused the failure.
            val errorMessage = QuanolioApplication.getAppContext().getString(R.string.error_occurred)
            Toast.makeText(QuanolioApplication.getAppContext(), errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    override fun goToShopDetails(shop: Shop) {
        try {
            relatedContext ?: throw RuntimeException("Invalid or null Context")

            ShopDetailsContract.Module.startModule(relatedContext!!, shop)

        } catch (ex: Exception) {
            val errorMessage = QuanolioApplication.getAppContext().getString(R.string.error_occurred)
            Toast.makeText(QuanolioApplication.getAppContext(), errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    override fun goToShopPosts(shop: Shop) {
        try {
            relatedContext ?: throw RuntimeException("Invalid or null Context")

            relatedContext!!.startShopPosts(shop)

        } catch (ex: Exception) {
            val errorMessage = QuanolioApplication.getAppContext().getString(R.string.error_occurred)
            Toast.makeText(QuanolioApplication.getAppContext(), errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    override fun startReservation(post: Post) {
        try {
            // The manager is created only once and reused on later calls, even if relatedContext
            // has changed, until detach clears it.
            if (reservationsManager == null) {
                relatedContext ?: throw RuntimeException("Invalid or null Context")

                reservationsManager = ReservationsView(relatedContext!!)
            }
            reservationsManager?.startReservationProcess(post)

        } catch (ex: Exception) {
            val errorMessage = QuanolioApplication.getAppContext().getString(R.string.error_occurred)
            Toast.makeText(QuanolioApplication.getAppContext(), errorMessage, Toast.LENGTH_SHORT).show()
        }
    }

    //endregion
}
