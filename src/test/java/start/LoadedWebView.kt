package start

import android.webkit.WebView
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/** The start's web view: Robolectric's keeps no load progress; this one reports what the start's "browser" loaded. */
@Implements(WebView::class)
class LoadedWebView : ShadowWebView() {
    var loaded = 0

    @Implementation
    protected fun getProgress() = loaded
}
