/*
 * Opens the more tab for a signed-in guest and checks its menu rows. It checks that the privacy
 * row starts WebActivity with its title and URL extras. It also checks that signing out ends the
 * session, both in AuthFacade and on the backend, where the old client then gets 401.
 */
package it.quanolio.shopping.ui.more

import android.view.View
import android.widget.TextView
import it.quanolio.shopping.R
import it.quanolio.shopping.auth.AuthFacade
import androidx.recyclerview.widget.RecyclerView
import it.quanolio.shopping.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException
import start.StartedApp
import start.StartedAppRule

/** The more tab: its menu follows the sign-in, its pages open in the web screen, sign out ends the session. */
@RunWith(RobolectricTestRunner::class)
class MoreTabTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val started = StartedAppRule()

    private fun settle(until: () -> Boolean) = start.settle(app, until)

    /** Each row of the tab's list as its adapter binds it (the screen shows only the first ones). */
    private fun rows(activity: MainActivity): List<TextView> {
        val list = activity.findViewById<RecyclerView>(R.id.options_rv) ?: return emptyList()
        val adapter = list.adapter ?: return emptyList()
        // RecyclerView lays out only the rows that fit on screen, so each position is bound here
        // into a fresh view holder of view type 0; these views are never added to the list.
        return (0 until adapter.itemCount).map { adapter.createViewHolder(list, 0).apply { adapter.bindViewHolder(this, it) }.itemView.findViewById(R.id.listItemText) }
    }

    /**
     * Walks up from the row's text to the first ancestor with a click listener, since the text
     * view itself may not have one.
     */
    private fun row(activity: MainActivity, text: Int): View =
        rows(activity).first { it.text == app.getString(text) }.let { generateSequence(it as View) { v -> v.parent as? View }.first { v -> v.hasOnClickListeners() } }

    @Test
    fun signedInGuestGetsProfileRowsOpensPagesAndSignsOut() {
        // signIn returns the signed-in client, which is used at the end to show that its session
        // no longer works.
        val api = StartedApp.signIn(app)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.tab_more).performClick()
        settle { rows(main).isNotEmpty() }
        val expected = listOf(R.string.profile_settings, R.string.terms_of_service, R.string.privacy_policy, R.string.support_dialog_title, R.string.sign_out)
            .map { app.getString(it) }
        // Filtering keeps only these rows, in their shown order, so other rows can be present
        // without failing the test.
        assertEquals(expected, rows(main).map { it.text.toString() }.filter { it in expected })

        row(main, R.string.privacy_policy).performClick()
        val page = shadowOf(app).nextStartedActivity
        assertEquals(WebActivity::class.java.name, page.component!!.className)
        assertEquals(R.string.privacy_policy, page.getIntExtra("more_page_option_web_title", 0))
        assertEquals("https://storcenter.test/privacy", page.getStringExtra("more_page_option_web_url"))

        row(main, R.string.sign_out).performClick()
        settle { !AuthFacade.isLoggedIn() }
        assertFalse(AuthFacade.isLoggedIn())
        // A 401 for the client that signed in shows the backend ended the session, not just the
        // local state.
        val ended = runCatching { api.guestsMeGet(null).blockingGet() }.exceptionOrNull()
        assertEquals(401, (ended as HttpException).code())
    }
}
