/*
 * Starts the app from its launcher activity and waits until the mall's Organization is in Realm
 * and the splash has started its next screen. It then signs in the guest. It opens
 * PostDetailsActivity as a posts row would and presses Reserve in the page's WebView. It confirms
 * and accepts consent in the dialogs. It checks both the success dialog text and that the backend
 * holds a conversation for post 403 with Pasta Corner and the default message.
 */
package it.quanolio.shopping.ui.posts

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import it.quanolio.androidsdk.models.Organization
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.posts.details.PostDetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import start.Browser
import start.StartedAppRule
import start.settle
import start.signInSeedGuest
import start.signOutSeedGuest

/** A signed-in guest opens a collectible post from a row, reserves it from the page and consents; the shop gets the request. */
@RunWith(RobolectricTestRunner::class)
class PostReservationTest {
    private val app = RuntimeEnvironment.getApplication()
    @get:Rule val started = StartedAppRule()

    /**
     * Signing out after each test keeps this guest's session out of the next one.
     */
    @After fun stop() { signOutSeedGuest() }

    /**
     * Lists a view followed by all its descendants, depth first.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Taps the button of the open dialog that reads [label]. */
    private fun tap(label: String) {
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        views(dialog.window!!.decorView).first { (it as? TextView)?.text?.toString() == label }.performClick()
        // Idling lets the click's result, such as the next dialog, appear before the next step.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun reservingACollectiblePostSendsTheRequestToItsShop() {
        // the splash loads the mall's content, then the guest signs in
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The class named by the launch intent is the one built, so the test starts from whatever
        // activity the manifest launches.
        @Suppress("UNCHECKED_CAST")
        Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup()
        settle(app) { QuanolioRealm.getRealm().where(Organization::class.java).count() > 0 && shadowOf(app).peekNextStartedActivity() != null }
        val api = signInSeedGuest()
        // as a posts row opens it (RowsRouting.goToPostDetails)
        val intent = Intent(app, PostDetailsActivity::class.java)
            .putExtra("selectedObjectId", 403).putExtra("detailsObjectsIds", intArrayOf(401, 403))
        val activity = Robolectric.buildActivity(PostDetailsActivity::class.java, intent).setup().get()
        val page = { views(activity.window.decorView).filterIsInstance<WebView>() }
        // The page can be pressed once its WebView has the QuanolioAppObject interface added.
        settle(app) { page().any { shadowOf(it).getJavascriptInterface("QuanolioAppObject") != null } }
        Browser.press(page(), "Reserve")
        settle(app) { ShadowDialog.getLatestDialog()?.isShowing == true }
        tap(app.getString(R.string.reserve_item))
        tap(app.getString(R.string.reservations_consent_accept))
        // Gives the texts in the latest dialog, or an empty list when no dialog exists.
        val success = { ShadowDialog.getLatestDialog()?.let { views(it.window!!.decorView) }.orEmpty()
            .mapNotNull { (it as? TextView)?.text?.toString() } }
        settle(app) { app.getString(R.string.request_dialog_title) in success() }

        // request_dialog_msg is formatted with the two texts given here, in this order.
        assertEquals(true, app.getString(R.string.request_dialog_msg, "Lunch menu 79 kr", "Pasta Corner") in success())
        // single fails unless exactly one conversation belongs to post 403.
        val conversation = api.conversationsGet("post,shop,messages").blockingFirst().single { it.post?.id == 403 }
        assertEquals("Pasta Corner" to app.getString(R.string.request_dialog_msg_default), conversation.shop?.name to conversation.messages?.first()?.content)
    }
}
