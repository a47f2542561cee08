/*
 * Opens the post details screen for a chosen post, passing its id and the full id array as intent
 * extras, with request code 8532 so the caller can receive the result.
 */
package it.quanolio.shopping.ui.rows.types.posts.list

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.mvp.core.base.routing.BaseMvpRouting
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.posts.details.PostDetailsActivity

class PostsListRouting : BaseMvpRouting<Activity>(), PostsListContract.Routing {


    override fun goToPostSingle(selectedObjectId: Int, idsToLoad : IntArray) {

        try {

            // Throwing here sends a missing context to the catch, which shows the error toast
            // using the application context.
            val context = relatedContext ?: throw RuntimeException("Invalid or null Context")
            context.startActivityForResult(Intent(relatedContext, PostDetailsActivity::class.java).apply {
                putExtra("selectedObjectId", selectedObjectId)
                putExtra("detailsObjectsIds", idsToLoad)
            }, 8532)

        } catch (exception: Exception) {

            Toast.makeText(
                    QuanolioApplication.getAppContext(),
                    QuanolioApplication.getAppContext().getString(R.string.error_occurred),
                    Toast.LENGTH_SHORT
            ).show()

        }

    }

}
