package start

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import java.util.WeakHashMap

/** The browser's part in the start: a web view's load ends as in a browser, and a page's button calls the app's JavaScript interface. */
object Browser {
    /** What each web view shows: its address, or the page it was given. */
    private val pages = WeakHashMap<WebView, Pair<String?, String?>>()

    fun page(view: WebView): Pair<String?, String?>? = pages[view]

    /** The web views in a screen part, shown or not yet (a page may stay hidden until it is loaded). */
    fun webViews(view: View): List<WebView> = (view as? WebView)?.let { listOf(it) }
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { webViews(g.getChildAt(it)) } } ?: emptyList()

    /** A web view's new load ends as in a browser: started, fully loaded, finished. */
    fun load(view: WebView) {
        val web = shadowOf(view)
        val page = web.lastLoadedUrl to html(view)
        if (page == pages[view]) return
        val url = if (page.first != pages[view]?.first) page.first else web.lastLoadDataWithBaseURL?.baseUrl ?: "about:blank"
        pages[view] = page
        web.webViewClient?.onPageStarted(view, url, null)
        (web as LoadedWebView).loaded = 100
        web.webChromeClient?.onProgressChanged(view, 100)
        web.webViewClient?.onLoadResource(view, url)
        web.webViewClient?.onPageFinished(view, url)
    }

    private fun html(view: WebView) = shadowOf(view).let { it.lastLoadDataWithBaseURL?.data ?: it.lastLoadData?.data }

    /** Presses the page's button with this text: its `onclick` calls the app's JavaScript interface, off the main thread as in a browser. */
    fun press(views: List<WebView>, text: String) {
        val (view, call) = views.firstNotNullOfOrNull { v ->
            Regex("""<(button|a)[^>]*onclick="(\w+)\.(\w+)\(([^)]*)\)[^"]*"[^>]*>\s*${Regex.escape(text)}\s*</\1>""").find(html(v) ?: "")?.let { v to it }
        } ?: error("no button '$text' on the page")
        val (_, _, name, method, args) = call.groupValues
        val target = shadowOf(view).getJavascriptInterface(name) ?: error("the page has no $name")
        val values = args.split(",").map { it.trim().trim('\'', '"') }.filter { it.isNotEmpty() }
        val function = target.javaClass.methods.first { it.name == method && it.parameterCount == values.size }
        val bridge = Thread { function.invoke(target, *function.parameterTypes.zip(values) { t, v -> if (t == Int::class.java) v.toInt() else v }.toTypedArray()) }
        bridge.start(); bridge.join()
    }
}

/** The start's web view: Robolectric's keeps no load progress; this one reports what the start's browser loaded. */
@Implements(WebView::class)
class LoadedWebView : ShadowWebView() {
    var loaded = 0

    @Implementation
    protected fun getProgress() = loaded
}
