/*
 * Push strategy built on Firebase Cloud Messaging. init sets up Firebase with the application
 * context. messageReceived turns data payloads into system notifications, and newToken registers
 * the FCM token as an Endpoint for the current guest. Only payloads with a message key produce
 * anything. Those that also carry conversation_id are also sent as a local broadcast carrying that
 * id. All notifications go through sendNotification.
 */
package it.quanolio.shopping.factory.strategies.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage

import it.quanolio.androidsdk.models.Endpoint
import it.quanolio.androidsdk.models.Organization
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.auth.AuthFacade
import it.quanolio.shopping.util.exceptions.ResponseStatus
import it.quanolio.shopping.util.exceptions.status
import it.quanolio.shopping.util.notifications.NotificationBuilder

import timber.log.Timber

import java.io.IOException

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class QuanolioPush : PushStrategy {

    override fun init() {
        FirebaseApp.initializeApp(QuanolioApplication.getAppContext())
    }

    /**
     * Gestisce il messaggio appena ricevuto tramite le notifiche di quanolio.
     * @param remoteMessage the new [RemoteMessage].
     */
    override fun messageReceived(remoteMessage: RemoteMessage) {
        // Any exception while reading the payload or posting the notification is caught and
        // printed, not propagated to the messaging callback.
        try {
            val pushData: Map<String, String> = remoteMessage.data
            val hasConversationId = hasConversationId(remoteMessage)
            val hasMessage = hasMessage(remoteMessage)
            val message = pushData["message"]

            // Without a title, fall back to the organization name, or the app name if there is no organization
            val title: String = if (pushData.containsKey("title")) {
                pushData["title"]!!
            } else {
                // Only the first stored Organization is used, and when none exists the app_name
                // string resource becomes the title.
                val organization = QuanolioRealm.getRealm().where(Organization::class.java).findFirst()
                if (organization != null) organization.name else QuanolioApplication.getAppContext().getString(R.string.app_name)
            }

            // Example: data {message, conversation_id} gives a notification tied to that
            // conversation plus a broadcast. {message} alone gives a plain notification. A payload
            // without message shows nothing.
            if (hasConversationId && hasMessage) {
                val conversationId = pushData["conversation_id"]
                // message!! holds here because hasMessage confirmed the key and the map's values
                // are non-null.
                sendNotification(title, message!!, conversationId)
                val pushIntent = Intent()
                pushIntent.action = "ACTION_CONVERSATION_MSG_UPDATED"
                pushIntent.putExtra("EXTRA_PUSHED_CONVERSATION_ID", conversationId)
                // Sent through LocalBroadcastManager, so only receivers registered inside this app
                // process receive the pushed conversation id.
                LocalBroadcastManager.getInstance(QuanolioApplication.getAppContext())
                    .sendBroadcast(pushIntent)
            } else if (hasMessage) {
                sendNotification(title, message!!, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Invia l'endpoint dopo il refresh, e/o modifica del token.
     * @param token new token sent by FCM
     */
    override fun newToken(token: String) {
        // When there is no current guest, nothing is sent and this call does not register the
        // token.
        AuthFacade.getCurrentGuest()?.let { currentGuest ->
            val guestId = currentGuest.id
            val quanolioApi: IQuanolioApi = i.a.e.a.a(IQuanolioApi::class.java)
            val endpoint = Endpoint()
            endpoint.guest_id = guestId
            endpoint.token = token

            try {
                // enqueue runs the request asynchronously. Success and failure are only logged,
                // and the request is not retried here.
                quanolioApi.endpointPosts(endpoint).enqueue(object : Callback<Endpoint> {
                    override fun onResponse(call: Call<Endpoint>, response: Response<Endpoint>) {
                        if (response.status === ResponseStatus.SUCCESS) {
                            Timber.i("Endpoint is successful")
                        } else {
                            Timber.e("Endpoint is NOT successful, code %s", response.code())
                            Timber.e(response.toString())
                        }
                    }

                    override fun onFailure(call: Call<Endpoint>, t: Throwable) {
                        Timber.e(t)
                    }
                })
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Handling depends only on the message key, so a payload with conversation_id but no message
     * is not handled.
     */
    override fun shouldHandleMessage(remoteMessage: RemoteMessage): Boolean = hasMessage(remoteMessage)

    // Utilities
    private fun hasConversationId(remoteMessage: RemoteMessage) = remoteMessage.data.containsKey("conversation_id")

    private fun hasMessage(remoteMessage: RemoteMessage) = remoteMessage.data.containsKey("message")

    /**
     * Uses the application context, so it can be called when no activity is in the foreground.
     */
    private fun sendNotification(title: String, message: String, conversationId: String?) {
        val c: Context = QuanolioApplication.getAppContext()

        // Gets an instance of the NotificationManager service
        val notificationManager = c.getSystemService(Context.NOTIFICATION_SERVICE)
                as NotificationManager?
        val notif: Notification = when (conversationId) {
            null -> NotificationBuilder.buildPushNotification(c, title, message)
            else -> NotificationBuilder.buildPushNotification(c, title, message, conversationId)
        }
        // Every push reuses id 4455, so each new notification replaces the previous one instead of
        // stacking. If the service lookup returned null, nothing is posted.
        notificationManager?.notify(4455, notif)
    }
}
