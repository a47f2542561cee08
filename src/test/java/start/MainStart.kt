package start

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.R
import it.quanolio.shopping.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The way a guest reaches the tabs: splash, "Skip" on the registration screen, the shop categories ([follow] them, then
 *  Done); and the user's look at a screen. */
object MainStart {
    fun open(app: Application, vararg follow: String): MainActivity {
        Robolectric.buildActivity(Class.forName(app.packageManager.getLaunchIntentForPackage(app.packageName)!!.component!!.className) as Class<Activity>).setup()
        val registration = Robolectric.buildActivity(Class.forName(next(app).component!!.className) as Class<Activity>).setup().get()
        registration.findViewById<View>(R.id.tv_registration_skip).performClick()
        val categories = Robolectric.buildActivity(Class.forName(next(app).component!!.className) as Class<Activity>).setup().get()
        // a category's shops are followed as the content sync has stored them by then
        settle(app) { QuanolioRealm.getRealm().where(Shop::class.java).findFirst() }
        follow.forEach { withText(categories.window.decorView, it).performClick() }
        categories.findViewById<View>(R.id.done_button).performClick()
        return Robolectric.buildActivity(MainActivity::class.java, next(app)).setup().get()
    }

    /** Runs the main looper and the started services until the app starts a screen (or ~20 s). */
    fun next(app: Application): Intent = settle(app) { shadowOf(app).nextStartedActivity }

    fun <T> settle(app: Application, until: () -> T?): T {
        repeat(2000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            AppStart.runServices(app)
            until()?.let { return it }
            Thread.sleep(10)
        }
        error("the app did not get there")
    }

    /** The shown views of a screen part, in order. */
    fun shown(view: View): List<View> = if (!view.isShown) emptyList() else
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { shown(g.getChildAt(it)) } } ?: emptyList())

    fun texts(view: View) = shown(view).mapNotNull { (it as? TextView)?.text?.toString()?.takeIf(String::isNotBlank) }

    fun withText(view: View, text: String): View = shown(view).first { (it as? TextView)?.text?.toString() == text }.let {
        var v = it
        while (!v.isClickable && v.parent is View) v = v.parent as View
        v
    }
}
