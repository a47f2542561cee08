package it.quanolio.shopping.ui.signup

import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Keeps every navigation inside the same WebView.
 */
class ForgotPasswordWebViewClient : WebViewClient() {
    /**
     * Returning true after loading cancels the original load, so the page is not requested twice.
     */
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        view.loadUrl(url)
        return true
    }
}
