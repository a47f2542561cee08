/*
 * Signs in through StartedApp, then starts ConversationsDetailsActivity directly with conversation
 * id "601" as the pushed extra. The screen has to fetch that conversation itself. The test waits
 * until the message list has any rows and then expects exactly two.
 */
package it.quanolio.shopping.ui.conversations

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.conversations.details.ConversationsDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.StartedApp
import start.StartedAppRule

/** Conversations from the app's start: a push opens the reservation's details, which load its messages. */
@RunWith(RobolectricTestRunner::class)
class ConversationFromPushTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val started = StartedAppRule()

    /**
     * Wraps start.settle with the app; the lambda is polled until it returns true.
     */
    private fun settle(until: () -> Boolean) = start.settle(app, until)

    @Test
    fun aPushedConversationOpensWithItsMessages() {
        StartedApp.signIn(app)

        // The intent that the push notification's builder gives the details screen.
        val push = Intent(app, ConversationsDetailsActivity::class.java).putExtra("EXTRA_PUSHED_CONVERSATION_ID", "601")
        // setup() takes the activity through create, start and resume, so loading begins from the
        // intent's extra.
        val details = Robolectric.buildActivity(ConversationsDetailsActivity::class.java, push).setup().get()
        val list = details.findViewById<RecyclerView>(R.id.rv_single_conversation_list)
        // Waiting for a non-empty adapter first keeps the count from being read before the
        // messages arrive; an adapter that is not yet set counts as 0.
        settle { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(2, list.adapter?.itemCount)
    }
}
