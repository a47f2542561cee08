/*
 * Turns navigation requests from the search screen into Activity launches from relatedContext;
 * each method does nothing while that context is null. Detail screens and the shop posts screen
 * receive the object's id under the "selectedObjectId" extra.
 */
package it.quanolio.shopping.ui.search

import android.app.Activity
import android.content.Intent
import com.mvp.core.base.routing.BaseMvpRouting
import io.realm.RealmModel
import it.quanolio.androidsdk.models.Event
import it.quanolio.androidsdk.models.Post
import it.quanolio.androidsdk.models.Reward
import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.home.events.single.EventDetailsActivity
import it.quanolio.shopping.ui.more.WebActivity
import it.quanolio.shopping.ui.posts.details.PostDetailsActivity
import it.quanolio.shopping.ui.rewards.details.RewardDetailsActivity
import it.quanolio.shopping.ui.shops.details.ShopDetailsActivity
import it.quanolio.shopping.ui.shops.shopposts.ShopPostsActivity

class SearchRouting : BaseMvpRouting<Activity>(), SearchContract.Routing {
    override fun goToDetails(obj: RealmModel) {
        relatedContext?.let { context ->
            val intent = when (obj) {

                is Post -> Intent(context, PostDetailsActivity::class.java).apply { putExtra("selectedObjectId", obj.id) }
                is Reward -> Intent(context, RewardDetailsActivity::class.java).apply { putExtra("selectedObjectId", obj.id) }
                is Event -> Intent(context, EventDetailsActivity::class.java).apply { putExtra("selectedObjectId", obj.id.toInt()) }
                is Shop -> Intent(context, ShopDetailsActivity::class.java).apply { putExtra("selectedObjectId", obj.id) }
                else -> null
            }

            intent?.let { context.startActivity(it) }
        }
    }

    override fun goToFilms() {
        relatedContext?.let {
            val intent = Intent(it, WebActivity::class.java)
            // The title is passed as a string resource id, not as text; the web screen receives a
            // fixed URL.
            intent.putExtra("more_page_option_web_title", R.string.cinema)
            intent.putExtra("more_page_option_web_url", "https://www.cinemacity.hu/cinemas/westend")
            it.startActivity(intent)
        }
    }

    override fun goToShopPosts(id: Int) {
        relatedContext?.let {
            val intent = Intent(it, ShopPostsActivity::class.java).apply {
                putExtra("selectedObjectId", id)
            }
            it.startActivity(intent)
        }
    }
}
