/*
 * Builds a WebView in code with JavaScript on, makes it the whole content, hides the system bars
 * and loads the intent's address.
 */
package it.quanolio.shopping.ui.shops

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

/**
 * Shows the shop's directions page (extra "url") over the whole screen, without the system bars.
 */
class ShopMapImmersiveActivity : AppCompatActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps link taps inside this WebView instead of handing them to a
        // browser.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        webView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        // Without the extra nothing is loaded and the page stays blank.
        intent.getStringExtra("url")?.let(webView::loadUrl)
    }
}
