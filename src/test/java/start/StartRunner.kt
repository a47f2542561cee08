package start

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import it.quanolio.shopping.api.UrlProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStandIn
import java.io.File

/**
 * The start (not a test; `mvn -B test -Dtest=StartRunner -Dstart.script=FILE`): starts the backend stand-in, runs the
 * app in Robolectric from the manifest's launcher activity, follows it from screen to screen, prints what each screen
 * shows and takes the user's actions from the script: `tap ID-or-TEXT`, `type ID TEXT`, `back`, `wait MS`, `show`.
 */
@RunWith(RobolectricTestRunner::class)
class StartRunner {
    private val screens = ArrayList<ActivityController<out Activity>>()
    private var lastToast: String? = null
    private var closed = false

    @Test
    fun run() {
        val script = File(System.getProperty("start.script") ?: "build/start/example.txt").readLines()
        val app = RuntimeEnvironment.getApplication()
        val backend = BackendStandIn().start(UrlProvider(app).baseUrl)
        try {
            start(app)
            settle(300)
            for (line in script.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
                if (closed) break
                show()
                println("> $line")
                val (verb, rest) = (line.split(" ", limit = 2) + "").let { it[0] to it[1] }
                when (verb) {
                    "tap" -> clickable(find(rest)).performClick()
                    "type" -> rest.split(" ", limit = 2).let { (find(it[0]) as EditText).setText(it.getOrElse(1) { "" }) }
                    "back" -> top().onBackPressed()
                    "wait" -> settle(rest.toLong())
                    "show" -> {}
                    else -> error("unknown action: $line")
                }
                settle(300)
            }
            if (!closed) show()
        } finally {
            backend.stop()
        }
    }

    /** The application skipped its set-up, as it does under unit tests (GlobalConfig); here it runs as on a device. */
    private fun start(app: Application) {
        AppStart.start(app)
        open(app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("the manifest names no launcher activity"))
    }

    private fun open(intent: Intent) {
        screens.lastOrNull()?.pause()?.stop()
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        screens.add(Robolectric.buildActivity(type, intent).setup())
        println("== screen ${type.simpleName}")
    }

    private fun top(): Activity = screens.last().get()

    /** Lets the background threads and the main looper run, and follows the app to a started or finished screen. */
    private fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        do {
            shadowOf(Looper.getMainLooper()).idle()
            AppStart.runServices(RuntimeEnvironment.getApplication())
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            when {
                next?.component != null -> open(next)
                next != null -> println("(leaves the app: $next)")
                screens.size > 1 && top().isFinishing -> {
                    screens.removeAt(screens.size - 1).pause().stop().destroy()
                    screens.last().restart().resume()
                    println("== back to ${top().javaClass.simpleName}")
                }
                screens.size == 1 && top().isFinishing -> { println("== the app closed"); closed = true; return }
            }
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
    }

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    private fun roots(): List<View> = listOfNotNull(dialog()?.window?.decorView, top().window.decorView)

    private fun find(key: String): View = roots().firstNotNullOfOrNull { root -> visible(root).firstOrNull { idName(it) == key } }
            ?: roots().firstNotNullOfOrNull { root -> visible(root).firstOrNull { (it as? TextView)?.text?.toString() == key } }
            ?: error("no view '$key' on the screen")

    private fun clickable(view: View): View {
        var v = view
        while (!v.isClickable && v.parent is View) v = v.parent as View
        return v
    }

    private fun visible(view: View): List<View> = if (!view.isShown) emptyList() else
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { visible(g.getChildAt(it)) } } ?: emptyList())

    /** The view's id name; the framework's own ids are left out. */
    private fun idName(view: View): String? = if (view.id == View.NO_ID) null else try {
        view.resources.takeIf { it.getResourcePackageName(view.id) != "android" }?.getResourceEntryName(view.id)
    } catch (e: Exception) {
        null
    }

    private fun show() {
        ShadowToast.getTextOfLatestToast()?.takeIf { it != lastToast }?.let { lastToast = it; println("  toast: $it") }
        dialog()?.let { println("  dialog:"); print(it.window!!.decorView, "    ") }
        println("  ${top().javaClass.simpleName}:")
        print(top().window.decorView, "    ")
    }

    private fun print(root: View, indent: String) {
        for (view in visible(root)) {
            val text = (view as? TextView)?.let { t -> t.text?.toString()?.takeIf { it.isNotBlank() } ?: (t as? EditText)?.hint?.let { "($it)" } }
            val id = idName(view)
            if (id != null || text != null) println("$indent${view.javaClass.simpleName} ${id ?: "-"}${text?.let { " \"${it.replace("\n", " ")}\"" } ?: ""}")
        }
    }
}
