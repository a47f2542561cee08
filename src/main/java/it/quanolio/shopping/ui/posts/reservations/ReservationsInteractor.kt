/*
 * Supplies the reservation screen with data and side effects: login state, the shop linked to a
 * post through Realm, a contact-sharing consent flag kept in SharedPrefs, string resources, and
 * the network call that sends a reservation. Consent is written and read under the same
 * SharedPrefs key, so once saved it is reported as given on every later check. The API and
 * conversation cache are injected lazily through Koin, on first use.
 */
package it.quanolio.shopping.ui.posts.reservations

import android.content.Context

import androidx.annotation.StringRes

import com.mvp.core.base.interactor.BaseInteractor

import io.reactivex.Observable

import it.quanolio.androidsdk.models.Post
import it.quanolio.androidsdk.models.ReservePostRequestBody
import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.models.conversation.Conversation
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.ui.conversations.cache.ConversationCache
import it.quanolio.shopping.util.SharedPrefs
import it.quanolio.shopping.util.events.model.Events

import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ReservationsInteractor : BaseInteractor(), ReservationsContract.Interactor, KoinComponent {

    private val api by inject<ConsumerApi>()
    private val conversationsListCache by inject<ConversationCache>()

    override fun attach() {
        super.attach()
    }

    override fun userLoggedIn(): Boolean = AuthFacade.isLoggedIn()

    /**
     * Returns the first Shop whose beacons hold a post with this id, or null when none matches.
     */
    override fun getShop(post: Post): Shop? =
            QuanolioRealm.getRealm().where(Shop::class.java)
                    .equalTo("beacons.posts.id", post.id)
                    .findFirst()

    /**
     * Defaults to false when the consent flag was never saved.
     */
    override fun userAgreedToShareContact(): Boolean =
            SharedPrefs.getBoolean(SharedPrefs.Key.GUEST_APPROVED_TO_SHARE_CONTACT, false)

    override fun getString(@StringRes resId: Int): String =
            QuanolioApplication.getAppContext().getString(resId)

    /**
     * If the API observable emits nothing within 10 seconds, RxJava's timeout makes it fail with a
     * TimeoutException. The context argument is not read here.
     */
    override fun submitRequest(postId: Int, parameters: HashMap<String, String>?, message: String, context: Context): Observable<Conversation> =
            api.reserveItemPost(ReservePostRequestBody().apply {
                this.message = message
                this.postId = postId
                // A null map and an empty map both skip setParameters, so the request body keeps
                // its default parameters.
                if (parameters != null && parameters.size > 0) {
                    setParameters(parameters)
                }
            })
                    .timeout(10, TimeUnit.SECONDS)

    override fun saveUserContantConsent() {
        SharedPrefs.put(SharedPrefs.Key.GUEST_APPROVED_TO_SHARE_CONTACT, true)
    }

    /**
     * Only the post is sent to the event log; the context argument is unused.
     */
    override fun logConsentRejection(context: Context, postDataObject: Post) {
        Events.rejectReservationConsent(postDataObject)
    }

    /**
     * Marks the item as viewed at the current time in milliseconds; does nothing when
     * conversationReadStatus is null.
     */
    override fun markedAsReadMsg(msgId: Int) {
        conversationsListCache.conversationReadStatus?.setViewedConversationItem(msgId, System.currentTimeMillis())
    }
}
