/*
 * Supplies data and side effects for a post list item. It reads Realm for the organization, a
 * post's shop and the post ids used for details navigation. It returns plural and string
 * resources, logs analytics events and stores the item position in SharedPrefs. Both id selection
 * and the analytics screen depend on whether the context is a ShopPostsActivity: that activity
 * means the shop-posts list, and any other context means the home inbox.
 */
package it.quanolio.shopping.ui.posts.listitem

import android.content.Context

import androidx.annotation.StringRes

import com.mvp.core.base.interactor.BaseInteractor

import io.realm.Sort

import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.models.Organization
import it.quanolio.androidsdk.models.Post
import it.quanolio.androidsdk.models.PostField
import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.model.hasDetails
import it.quanolio.shopping.ui.home.posts.CommonQueries
import it.quanolio.shopping.ui.posts.reservations.models.PostScreenBundle
import it.quanolio.shopping.ui.shops.shopposts.ShopPostsActivity
import it.quanolio.shopping.util.SharedPrefs
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.postfield.JsonContent
import it.quanolio.shopping.util.postfield.PostFieldJsonUtil

import org.json.JSONException

class PostInteractor : BaseInteractor(), PostContract.Interactor {

    /*
     * region Type calculation
     */

    private fun getScreen(context: Context): AnalyticsEvent.ScreenEnum {
        return if (context is ShopPostsActivity)
            AnalyticsEvent.ScreenEnum.SHOP_POSTS
        else
            AnalyticsEvent.ScreenEnum.HOME_INBOX
    }

    /*
     * endregion
     */

    @Throws(JSONException::class)
    override fun decodePostFieldContent(postField: PostField): JsonContent? =
        PostFieldJsonUtil.convertContent(postField)


    /**
     * Ids come out newest first by added_at. For example, posts with ids 1, 2 and 3 added at 10,
     * 30 and 20 give [2, 3, 1].
     */
    override fun getIdsForPostDetails(context: Context?, shop: Shop?): IntArray {

        val ids: IntArray

        if (context is ShopPostsActivity) {
            //get ids for shop posts
            val shopPosts = shop?.activePosts
            // A null shop or null activePosts yields an empty array instead of failing.
            ids = shopPosts?.sortedByDescending { it.added_at }
                ?.map { it.id }
                ?.toIntArray() ?: IntArray(0)
        } else {
            //get ids for home posts
            val realm = QuanolioRealm.getRealm()
            // The first Guest stored in Realm selects the inbox; if there is none, null is passed
            // on to getInboxPosts unchanged.
            val guest = realm.where(Guest::class.java).findFirst()
            val homePosts = CommonQueries.getInboxPosts(guest)
            // Here Realm does the sorting on the query result, while the shop branch sorts in
            // memory.
            ids = homePosts.sort("added_at", Sort.DESCENDING)
                .map { it.id }
                .toIntArray()
        }

        return ids
    }

    override fun getOrganization(): Organization? {
        val realm = QuanolioRealm.getRealm()
        return realm.where(Organization::class.java).findFirst()
    }

    override fun getPluralDays(pluralType: PluralType): String {
        return Plural.days(pluralType)
    }

    override fun getPluralHours(pluralType: PluralType): String {
        return Plural.hours(pluralType)
    }

    override fun getPluralMinutes(pluralType: PluralType): String {
        return Plural.minutes(pluralType)
    }

    override fun getShop(post: Post): Shop? {
        val realm = QuanolioRealm.getRealm()
        // The query follows the link path beacons.posts.id, so it returns the first shop having a
        // beacon that links this post, or null.
        return realm.where(Shop::class.java).equalTo("beacons.posts.id", post.id).findFirst()
    }

    override fun getStringValue(@StringRes resId: Int): String {
        // Uses the application context, so strings resolve without an attached view.
        return QuanolioApplication.getAppContext().getString(resId)
    }

    override fun logReserveBannerClicked(context: Context, post: Post) {
        Events.clickReserveItemBanner(PostScreenBundle(post, getScreen(context)))
    }

    override fun logReserveButtonClicked(context: Context, post: Post) {
        Events.clickReserveItemButton(PostScreenBundle(post, getScreen(context)))
    }

    override fun logShopNameClicked(shop: Shop) {
        Events.clickedShopName(shop)
    }

    override fun saveViewHolderPosition(position: Int) {
        // Overwrites any previously saved position under the same key.
        SharedPrefs.put(SharedPrefs.Key.PostPosition, position)
    }

    override fun shopHasDetails(shop: Shop): Boolean {
        return shop.hasDetails()
    }
}
