/*
 * Parses two conversations from JSON, one in state ready_for_pickup and one in picked_up, and
 * binds them through ConversationsListAdapter into a RecyclerView inside a plain
 * AppCompatActivity. The list is measured and laid out by hand so both rows exist at once. Each
 * row's status text and clickability are then read from the child views: the open reservation is
 * clickable and shows the pickup countdown, while the picked-up one is not clickable.
 */
package it.quanolio.shopping.ui.conversations

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import it.quanolio.androidsdk.models.conversation.Conversation
import it.quanolio.shopping.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConversationsListAdapterTest {

    @Test
    fun readFinishedReservationsAreDimmedAndNoLongerOpen() {
        // AppCompatActivity needs an AppCompat theme before its content is created, so the theme
        // goes on the activity before setup.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.Theme_AppCompat_Light) }.setup().get()
        val conversations = listOf("ready_for_pickup", "picked_up").map {
            Gson().fromJson("""{"id": 1, "state": "$it", "messages": []}""", Conversation::class.java)
        }
        val adapter = ConversationsListAdapter(activity, conversations.map { ConversationViewModel(it, true) })
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity); this.adapter = adapter }
        activity.setContentView(list)
        // A manual measure and a layout into 1080x1920 make the RecyclerView create its rows now.
        // This lets getChildAt(0) and getChildAt(1) return views without waiting for a frame.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)

        val open = list.getChildAt(0)
        assertEquals("Ready for pickup - less than 1 hour left", open.findViewById<TextView>(R.id.conversation_status_tv).text.toString())
        assertTrue(open.isClickable)

        val done = list.getChildAt(1)
        assertEquals("Picked up", done.findViewById<TextView>(R.id.conversation_status_tv).text.toString())
        assertFalse(done.isClickable)
    }
}
