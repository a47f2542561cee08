package it.quanolio.shopping.ui.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import it.quanolio.shopping.R

class WebViewFragment
/**
 * Instantiates a Webview to display the content of the url
 */
//ToDo Do this through a strategy or make object or companion object
() : Fragment() {
    private var webView: WebView? = null
    private var fragmentTitle: String? = null
    private var websiteUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both arguments are optional; without "url_to_load", websiteUrl stays null.
        arguments?.let {
            websiteUrl = it.getString("url_to_load")
            fragmentTitle = it.getString("web_view_title")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val webView = inflater.inflate(R.layout.fragment_web_view, container, false)

        this.webView = webView.findViewById<View>(R.id.webview) as WebView
        this.webView?.settings?.javaScriptEnabled = true
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        this.webView?.webViewClient = WebViewClient()
        // Runs on every view creation, so coming back from the back stack loads the page again.
        this.webView?.loadUrl(websiteUrl)

        return webView
    }

}// Required empty public constructor
