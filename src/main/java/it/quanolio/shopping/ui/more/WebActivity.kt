/*
 * Shows one web page whose URL and title resource id arrive as intent extras, with a progress bar
 * in place of the page while it loads. onCreate sets the layout, reads the extras, configures the
 * top bar, finds the views, switches to the loading state and then starts loading. This order
 * matters: the view lookups need the layout, and loading needs the URL. The WebViewClient switches
 * back to the page once progress reaches 90 or the page finishes.
 */
package it.quanolio.shopping.ui.more

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.topbar.BackButtonType
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configTopBar
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show
import it.quanolio.shopping.util.widgets.topbar.TopBar

class WebActivity : AppCompatActivity() {

    private var mURL: String? = null

    private var mWebView: WebView? = null
    private var mProgressBar: ProgressBar? = null

    private fun displayContent() {
        mWebView?.show()
        mProgressBar?.gone()
    }

    /**
     * The title is an empty string only when the intent has no extras. Otherwise the stored int is
     * looked up as a string resource.
     */
    private fun getTitleFromExtras(): String = intent.extras.let {

        it?.getInt("more_page_option_web_title")?.let { res ->
            resources.getString(res)
        } ?: ""
    }

    private fun initViews() {
        mWebView = findViewById(R.id.more_page_webView)
        mProgressBar = findViewById(R.id.more_page_webview_progressbar)
    }


    private fun setToolbar(title: String) = configTopBar(
        findViewById<TopBar>(R.id.topBar),
        StatusbarConfig.getNoOverrides(),
        ToolbarConfig.Builder()
            .setTitle(title)
            .setBackButtonType(BackButtonType.DefaultBackButton(View.OnClickListener { finish() }))
            .build()
    )

    private fun setUrlFromExtras() {
        intent.extras.let {
            // Stays null when there are no extras or the key is absent.
            mURL = it?.getString("more_page_option_web_url")
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        mWebView?.let { webView ->
            webView.settings.javaScriptEnabled = true

            webView.webViewClient = object : WebViewClient() {

                override fun onLoadResource(view: WebView, url: String) {
                    super.onLoadResource(view, url)

                    // Reveal the page once it is mostly loaded
                    if (view.progress >= 90) {
                        displayContent()
                    }
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // Also reveals the page here, for loads where no resource callback arrives
                    // after progress reaches 90. Repeated calls to displayContent leave the same
                    // state.
                    displayContent()
                }
            }
            webView.loadUrl(mURL)
        }
    }

    private fun showLoading() {
        mWebView?.gone()
        mProgressBar?.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_page_web)

        setUrlFromExtras()
        setToolbar(getTitleFromExtras())

        initViews()

        // Hides the WebView before loading starts, so the progress bar shows until a client
        // callback calls displayContent.
        showLoading()
        setupWebView()
    }
}
