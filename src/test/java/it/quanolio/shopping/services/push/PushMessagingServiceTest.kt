/*
 * Each test feeds a data push to AppStart.push and reads back the notification it posts. The push
 * helper does the shared part: it checks the title and returns the intent the notification would
 * fire, so each test only looks at that intent's target and extras. The second test goes further
 * and builds MainActivity from that intent, then counts the dialogs that show the pushed message.
 */
package it.quanolio.shopping.services.push

import android.app.NotificationManager
import android.content.Context
import android.widget.TextView
import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.main.MainActivity
import it.quanolio.shopping.ui.conversations.details.ConversationsDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.AppStart
import start.StartedAppRule

/** A push with a message becomes the notification that opens its conversation, or the main screen without one. */
@RunWith(RobolectricTestRunner::class)
class PushMessagingServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val started = StartedAppRule()

    /**
     * Sends the pairs as push data and looks up the notification posted under id 4455. It checks
     * that the title is "Your order" and returns the saved intent behind the notification's
     * content PendingIntent.
     */
    private fun push(vararg data: Pair<String, String>): android.content.Intent {
        AppStart.push(app, data.toMap())
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).getNotification(4455)
        assertEquals("Your order", shadowOf(notification).contentTitle.toString())
        return shadowOf(notification.contentIntent).savedIntent
    }

    @Test
    fun aMessageOpensItsConversationOrElseTheMainScreen() {
        // With a conversation_id, the content intent targets ConversationsDetailsActivity.
        val conversation = push("title" to "Your order", "message" to "It is ready", "conversation_id" to "601")
        assertEquals(ConversationsDetailsActivity::class.java.name, conversation.component!!.className)
        // The id travels as a string extra under EXTRA_PUSHED_CONVERSATION_ID, the same extra
        // ConversationFromPushTest puts on its intent to open the details screen directly.
        assertEquals("601", conversation.getStringExtra("EXTRA_PUSHED_CONVERSATION_ID"))

        assertEquals(MainActivity::class.java.name, push("title" to "Your order", "message" to "Come by").component!!.className)
    }

    @Test
    fun theMainScreenThatAPushOpensShowsItsTextOnce() {
        // Stores a Guest with id 1001 in Realm before MainActivity is built from the push intent,
        // so the screen starts with that guest present.
        QuanolioRealm.getRealm().executeTransaction { it.copyToRealmOrUpdate(Guest().apply { id = 1001 }) }
        Robolectric.buildActivity(MainActivity::class.java, push("title" to "Your order", "message" to "Come by")).setup()

        // Only dialogs still showing whose message view holds the pushed text are kept, so the
        // same text shown in two dialogs would count as 2 and fail.
        val shown = ShadowDialog.getShownDialogs().filter { it.isShowing && it.findViewById<TextView>(android.R.id.message)?.text?.toString() == "Come by" }
        assertEquals(1, shown.size)
    }
}
