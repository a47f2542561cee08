package start

import android.app.Activity
import android.app.Application
import android.app.Dialog
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStandIn
import java.io.File
import java.time.Duration

/**
 * The start (not a test; `mvn -B test -Dtest=StartRunner -Dstart.script=FILE`): starts the backend stand-in, runs the
 * app in Robolectric from the manifest's launcher activity, follows it from screen to screen, prints what each screen
 * shows and takes the user's actions from the script: `tap ID-or-TEXT`, `type ID TEXT`, `back`, `wait MS`, `show`,
 * `sms ID PHONE`, `allow`, `deny`, `scroll ID`, `swipe ID`, `press TEXT`, `push KEY=VALUE ...`, `notification` (see the README).
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [LoadedWebView::class])
class StartRunner {
    private val screens = ArrayList<ActivityController<out Activity>>()
    private var lastToast: String? = null
    private var shownNotifications = 0
    private var closed = false
    private lateinit var backend: BackendStandIn

    @Test
    fun run() {
        val script = File(System.getProperty("start.script") ?: "build/start/example.txt").readLines()
        val app = RuntimeEnvironment.getApplication()
        backend = BackendStandIn().start(UrlProvider(app).baseUrl)
        try {
            start(app)
            settle(300)
            for (line in script.map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }) {
                if (closed) break
                show()
                println("> $line")
                val (verb, rest) = (line.split(" ", limit = 2) + "").let { it[0] to it[1] }
                when (verb) {
                    "tap" -> clickable(find(rest)).let { if (it.isEnabled) it.performClick() else println("  not enabled: ${idName(it) ?: rest}") }
                    "type" -> rest.split(" ", limit = 2).let { (find(it[0]) as EditText).setText(it.getOrElse(1) { "" }) }
                    "back" -> dialog()?.onBackPressed() ?: top().onBackPressed()
                    "wait" -> settle(rest.toLong())
                    "show" -> {}
                    "sms" -> rest.split(" ", limit = 2).let { (find(it[0]) as EditText).setText(backend.sentCode(it[1]) ?: error("no code sent to ${it[1]}")) }
                    "allow", "deny" -> answerPermissions(verb == "allow")
                    "scroll" -> find(rest).let { v -> if (v.canScrollVertically(1)) drag(v, 0f, 1f - v.height) else drag(v, 1f - v.width, 0f) }
                    "swipe" -> find(rest).let { v -> drag(v, v.width - 2f, 0f) }
                    "press" -> Browser.press(roots().flatMap(::visible).filterIsInstance<WebView>(), rest)
                    "push" -> AppStart.push(app, Regex("""(\w+)=(.*?)(?= \w+=|$)""").findAll(rest).associate { it.groupValues[1] to it.groupValues[2] })
                    "notification" -> notificationManager().activeNotifications.last().notification.contentIntent.send()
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
        // animations run in time, frame by frame, as the clock goes on (see settle)
        ShadowChoreographer.setPaused(true)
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

    /**
     * Lets the background threads and the main looper run, the clock going on as the time passes, and follows the app to
     * a started or finished screen; a web view's load ends as in a browser.
     */
    private fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        var last = System.currentTimeMillis()
        do {
            val now = System.currentTimeMillis()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last))
            last = now
            AppStart.runServices(RuntimeEnvironment.getApplication())
            roots().flatMap(Browser::webViews).forEach(Browser::load)
            val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            when {
                next?.action == "android.content.pm.action.REQUEST_PERMISSIONS" ->
                    println("  asks for: ${shadowOf(top()).lastRequestedPermission.requestedPermissions.joinToString()}")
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

    /**
     * A finger put on the view at the edge that it is drawn away from, drawn across it by (dx, dy) a frame at a time and held still before it is
     * lifted, so that the view (and the parents it scrolls with, as a collapsing header) moves as far and no fling
     * follows.
     */
    private fun drag(view: View, dx: Float, dy: Float) {
        val (x, y) = (if (dx < 0) view.width - 1f else if (dx > 0) 1f else view.width / 2f) to (if (dy < 0) view.height - 1f else view.height / 2f)
        val start = SystemClock.uptimeMillis()
        fun touch(action: Int, step: Int, time: Long) =
            view.dispatchTouchEvent(MotionEvent.obtain(start, time, action, x + dx * step / 20, y + dy * step / 20, 0))
        touch(MotionEvent.ACTION_DOWN, 0, start)
        (1..20).forEach { touch(MotionEvent.ACTION_MOVE, it, start + 16L * it) }
        touch(MotionEvent.ACTION_UP, 20, start + 16L * 20 + 500)
    }

    /** The top screen's dialog in front. */
    private fun dialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && owner(it.context) === top() }

    private fun owner(context: Context): Context = if (context is ContextWrapper && context !is Activity) owner(context.baseContext) else context

    /** The user answers the permissions the top screen asked for, as in the system's dialog. */
    private fun answerPermissions(allow: Boolean) {
        val request = shadowOf(top()).lastRequestedPermission ?: error("no permission asked")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        if (allow) app.grantPermissions(*request.requestedPermissions) else app.denyPermissions(*request.requestedPermissions)
        val result = if (allow) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
    }

    private fun notificationManager() = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)

    private fun roots(): List<View> = listOfNotNull(dialog()?.window?.decorView, top().window.decorView)

    /** The view with the id, else the one showing the text (not a field's typed text: the user means a label or button). */
    private fun find(key: String): View = roots().firstNotNullOfOrNull { root -> visible(root).firstOrNull { idName(it) == key } }
            ?: roots().firstNotNullOfOrNull { root -> visible(root).firstOrNull { it !is EditText && (it as? TextView)?.text?.toString() == key } }
            ?: error("no view '$key' on the screen")

    /** What a finger on the view's middle presses: the clickable view drawn over it there, else its clickable parent. */
    private fun clickable(view: View): View {
        val at = IntArray(2).also { view.getLocationOnScreen(it) }
        val (x, y) = at[0] + view.width / 2 to at[1] + view.height / 2
        val drawn = visible(view.rootView)
        drawn.drop(drawn.indexOf(view)).lastOrNull {
            val bounds = IntArray(2).also { a -> it.getLocationOnScreen(a) }
            it.isClickable && x in bounds[0] until bounds[0] + it.width && y in bounds[1] until bounds[1] + it.height
        }?.let { return it }
        var v = view
        while (!v.isClickable && v.parent is View) v = v.parent as View
        return v
    }

    private fun visible(view: View): List<View> = if (!view.isShown) emptyList() else
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { visible(g.getChildAt(it)) } } ?: emptyList())

    /** The view's id name; the framework's own ids and generated ones are left out. */
    private fun idName(view: View): String? = if (view.id == View.NO_ID || view.id ushr 24 == 0) null else try {
        view.resources.takeIf { it.getResourcePackageName(view.id) != "android" }?.getResourceEntryName(view.id)
    } catch (e: Exception) {
        null
    }

    private fun show() {
        ShadowToast.getTextOfLatestToast()?.takeIf { it != lastToast }?.let { lastToast = it; println("  toast: $it") }
        notificationManager().activeNotifications.drop(shownNotifications).forEach {
            println("  notification: ${it.notification.extras.getCharSequence("android.title")}: ${it.notification.extras.getCharSequence("android.text")}")
        }
        shownNotifications = notificationManager().activeNotifications.size
        dialog()?.let { println("  dialog:"); print(it.window!!.decorView, "    ") }
        println("  ${top().javaClass.simpleName}:")
        print(top().window.decorView, "    ")
    }

    /** A page's text, and its buttons in brackets. */
    private fun page(html: String) = html.replace(Regex("<(script|style)[^>]*>.*?</\\1>", RegexOption.DOT_MATCHES_ALL), " ")
        .replace(Regex("<(button|a)[^>]*onclick[^>]*>"), " [").replace(Regex("</(button|a)>"), "] ")
        .replace(Regex("<[^>]*>"), " ").replace(Regex("\\s+"), " ").trim()

    private fun print(root: View, indent: String) {
        for (view in visible(root)) {
            val text = (view as? TextView)?.let { t -> t.text?.toString()?.takeIf { it.isNotBlank() } ?: (t as? EditText)?.hint?.let { "($it)" } }
            val error = (view as? TextView)?.error?.let { " error: \"$it\"" } ?: ""
            val id = idName(view)
            val page = (view as? WebView)?.let(Browser::page)
            if (page != null) println("$indent${view.javaClass.simpleName} ${id ?: "-"} web: ${page.second?.let(::page) ?: page.first}")
            else if (id != null || text != null) println("$indent${view.javaClass.simpleName} ${id ?: "-"}${text?.let { " \"${it.replace("\n", " ")}\"" } ?: ""}$error")
        }
    }
}
