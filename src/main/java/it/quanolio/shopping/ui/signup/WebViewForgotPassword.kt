/*
 * Shows the forgot-password web page inside the app, under a top bar whose back button closes the
 * screen. onCreate inflates the layout first, because both setup steps look up their views by id,
 * and then sets up the toolbar and the WebView.
 */
package it.quanolio.shopping.ui.signup

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configTopBar
import it.quanolio.shopping.util.widgets.topbar.TopBar

class WebViewForgotPassword : AppCompatActivity() {

    private fun configToolbar() {
        configTopBar(
                findViewById<TopBar>(R.id.topBar),
                StatusbarConfig.noOverrides,
                ToolbarConfig.Builder()
                    .setTitle(getString(R.string.forgot_password))
                    .setBackButtonType(BackButtonType.DefaultBackButton(
                        View.OnClickListener {
                            // Finishing the activity removes it from the back stack.
                            finish()
                        })
                    )
                    .build()
        )
}

    @SuppressLint("SetJavaScriptEnabled")
    private fun configWebView() {
        val mWebView = findViewById<WebView>(R.id.wvForgotPassword)
        // The page URL is the base URL resource with the password path appended.
        mWebView.loadUrl("${getString(R.string.QUANOLIO_BASE_URL)}password")
        mWebView.settings.javaScriptEnabled = true
        // Keeps link clicks inside this WebView instead of handing them to an outside browser.
        mWebView.webViewClient = ForgotPasswordWebViewClient()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.webview_forgot_password)
        configToolbar()
        configWebView()
    }
}
