/*
 * Declares the list-item post contract. The Routing opens post details, shop screens and
 * reservations. The View is a view holder for a Post that shows or hides each text and button and
 * exposes user input as Observable streams. The Interactor supplies data, strings and analytics
 * for the item. Module builds the Routing and Interactor, using instances already held by
 * BaseModule when it has them.
 */
package it.quanolio.shopping.ui.posts.listitem

import android.app.Activity
import android.content.Context

import androidx.annotation.StringRes

import com.mvp.core.contract.view.MvpRouterContext

import io.reactivex.Observable

import it.quanolio.androidsdk.models.Media
import it.quanolio.androidsdk.models.Organization
import it.quanolio.androidsdk.models.Post
import it.quanolio.androidsdk.models.PostField
import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.base.RxViewHolder
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.postfield.JsonContent

import org.json.JSONException

interface PostContract {

    interface Routing : com.mvp.core.contract.routing.MvpRouting<Activity> {
        override fun attach(routerContext: MvpRouterContext)
        override fun detach(retainInstance: Boolean)
        override fun getRelatedContext(): Context?
        fun goToPostDetails(postId: Int, ids: IntArray)
        fun goToShopDetails(shop: Shop)
        fun goToShopPosts(shop: Shop)
        fun startReservation(post: Post)
        override fun isContextAttached(): Boolean

    }

    /**
     * Most texts come in a setAndShow/hide pair, so the presenter either fills and reveals a field
     * or hides it entirely rather than showing it empty.
     */
    interface View : RxViewHolder<Post> {
        override fun getContext(): Context
        fun setAndShowExpireText(text: String)
        fun hideExpireText()
        fun hidePostNameText()
        fun setAndShowPostNameText(text: String)
        fun setAndShowDiscountText(text: String)
        fun hideDiscountText()
        fun hidePriceText()
        fun setAndShowPriceText(text: String)
        fun showPriceDetails()
        fun hidePriceDetails()
        fun setAndShowPriceBeforeText(text: String)
        fun hidePriceBeforeText()
        fun setAndShowReadMoreText(text: String)
        fun setupReadMoreClickListener()
        fun setAndShowShopTitleText(text: String)
        fun setupShopTitleClickListener()
        fun showClickAndCollectButtons()
        fun hideClickAndCollectButtons()
        /**
         * duration, position and animate are passed as given; whether the zoom animates is decided
         * by the caller.
         */
        fun startZoomAnimation(duration: Long, position: Int, animate: Boolean)
        fun setupImageClickListener()
        fun showRegularThumbnail(media: Media)
        fun showYouTubeThumbnail(videoId: String)
        /**
         * Each input stream emits an Int, and the setup*ClickListener methods are declared
         * separately from these streams.
         */
        val imageClicked: Observable<Int>
        val imageScaleChanged: Observable<Float>
        val readMoreClicked: Observable<Int>
        val shopTitleClicked: Observable<Int>
        val reserveButtonClicked: Observable<Int>
        val reserveBannerClicked: Observable<Int>
        val youtubeButtonClicked: Observable<Int>
        fun setupReserveClickListeners()

    }

    interface Interactor : com.mvp.core.contract.interactor.MvpInteractor {
        override fun attach()
        override fun detach(retainInstance: Boolean)
        /**
         * Both arguments are nullable; the implementation returns an empty array rather than null
         * when no ids can be found.
         */
        fun getIdsForPostDetails(context: Context?, shop: Shop?): IntArray
        fun getOrganization(): Organization?
        fun getPluralDays(pluralType: PluralType): String
        fun getPluralHours(pluralType: PluralType): String
        fun getPluralMinutes(pluralType: PluralType): String
        fun getStringValue(@StringRes resId: Int): String
        /**
         * Returns null when no shop is linked to the post, so callers must handle a post without a
         * shop.
         */
        fun getShop(post: Post): Shop?
        fun logShopNameClicked(shop: Shop)
        fun logReserveButtonClicked(context: Context, post: Post)
        fun logReserveBannerClicked(context: Context, post: Post)
        fun saveViewHolderPosition(position: Int)
        fun shopHasDetails(shop: Shop): Boolean
        /**
         * Callers must handle JSONException for malformed field content; a null result is also
         * possible.
         */
        @Throws(JSONException::class)
        fun decodePostFieldContent(postField: PostField): JsonContent?
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * If BaseModule holds no routing, this returns a new PostRouting on every call without
             * storing it; interactor() behaves the same way with PostInteractor.
             */
            override fun routing(): Routing {
                return routing ?: PostRouting()
            }

            override fun interactor(): Interactor {
                return interactor ?: PostInteractor()
            }
        }
    }
}
