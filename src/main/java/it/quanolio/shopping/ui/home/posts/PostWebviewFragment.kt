/*
 * Shows one post's HTML content in a WebView. It uses a cached copy when one exists; otherwise it
 * fetches the content from the API, caches it, then loads it. A Realm instance, opened in onCreate
 * and closed in onDestroy, supplies the organization name, the guest and posts looked up by id.
 * The page gets a JavaScript bridge built from the public key, the guest id, a map of theme colors
 * and this fragment as its reservation listener; a reservation click from the page starts the
 * reservation process for that post. updateUI relies on onCreateView having set webView and guest.
 */
package it.quanolio.shopping.ui.home.posts

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

import io.realm.Realm

import it.quanolio.androidsdk.api.QuanolioAppObject
import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.models.Organization
import it.quanolio.androidsdk.models.Post
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.ui.home.DetailsContentFragment
import it.quanolio.shopping.ui.posts.reservations.ReservationsView
import it.quanolio.shopping.util.NoInternetRetryDialog
import it.quanolio.shopping.util.PostHTMLCacheManager

import java.io.IOException

import org.koin.android.ext.android.inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class PostWebviewFragment : DetailsContentFragment<Post>(), QuanolioAppObject.OnReservationButtonClicked {
    /**
     * Set in onCreateView from the first stored Organization's name, or the app name when there is
     * none; used as the title of JavaScript confirm dialogs.
     */
    var mallName: String? = null

    private val api: IQuanolioApi by inject()

    private var webView: WebView? = null

    /**
     * Every Realm query in this fragment runs on this instance, which is opened on the main thread
     * in onCreate.
     */
    private var realm: Realm? = null
    private var currentPost: Post? = null
    private var guest: Guest? = null

    /**
     * The bridge is registered under the name "QuanolioAppObject" before the HTML is loaded, so
     * the interface is in place when the page's scripts run.
     */
    fun loadWebViewAndRemoveSpinner(html: String) {
        try {
                webView?.addJavascriptInterface(
                        QuanolioAppObject(
                                getString(R.string.QUANOLIO_PUBLIC_KEY),
                                guest!!.id,
                                context,
                                this@PostWebviewFragment,
                                getColors()
                        ),
                        "QuanolioAppObject")
            webView?.loadDataWithBaseURL("", html, "text/html", "utf-8", "")
        }catch (ex : IllegalStateException){
            ex.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        realm = QuanolioRealm.getRealm()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val organization = realm?.where(Organization::class.java)?.findFirst()
        mallName = if (organization != null) organization.name else resources.getString(R.string.app_name)
        val root = inflater.inflate(R.layout.fragment_info, container, false)

        webView = root.findViewById(R.id.fragment_info_webview)

        webView?.webChromeClient = object : WebChromeClient() {
            // Returning true tells the WebView this confirm is handled here; OK settles the
            // JsResult with confirm, Cancel with cancel.
            override fun onJsConfirm(view: WebView, url: String, message: String, result: JsResult): Boolean {
                if(context != null){
                    AlertDialog.Builder(context!!)
                            .setTitle(mallName)
                            .setMessage(message)
                            .setPositiveButton(android.R.string.ok) { dialog, which -> result.confirm() }
                            .setNegativeButton(android.R.string.cancel) { dialog, which -> result.cancel() }
                            .create()
                            .show()
                }
                return true
            }
        }
        val webSettings = webView?.settings
        // The page's scripts, including those that call the bridge object, need JavaScript turned
        // on.
        webSettings?.javaScriptEnabled = true

        webView?.isHorizontalScrollBarEnabled = true

        // The first stored Guest; its id is passed to the bridge in loadWebViewAndRemoveSpinner.
        guest = realm?.where(Guest::class.java)?.findFirst()

        return root
    }

    override fun onDestroy() {
        super.onDestroy()
        realm?.close()
    }

    /**
     * Called by the page through the bridge. The post is read from Realm on the main thread, the
     * thread the Realm was opened on. In RxJava 2 a null from fromCallable arrives as an error
     * with a null value, so when no post has that id nothing happens. ReservationsView exists only
     * while an activity is attached.
     */
    override fun onReserveButtonClicked(postId: Int) {
        val reservationsView = activity?.let { ReservationsView(it) }
        val post = Single.fromCallable { realm?.where(Post::class.java)?.equalTo("id", postId)?.findFirst() }
        post.subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { r, _ ->
                    if (r != null) {
                        reservationsView?.startReservationProcess(r)
                    }
                }
    }

    /**
     * Cache first: cached HTML for this post is loaded directly. A cache read failure
     * (IOException) is logged and treated like a miss, which leads to a network fetch.
     */
    override fun updateUI(dataObject: Post) {
        currentPost = dataObject
        if (dataObject != null) {
            var cachedHtmlPost: String? = null
            try {
                cachedHtmlPost = PostHTMLCacheManager.getHtmlForPost(QuanolioApplication.getAppContext(), dataObject)
            } catch (e: IOException) {
                e.printStackTrace()
            }

            if (cachedHtmlPost != null) {
                loadWebViewAndRemoveSpinner(cachedHtmlPost)
            } else {
                fetchAndDisplayPostContent(dataObject)
            }
        }
    }

    /**
     * Shows a loading dialog while asking the API for the post with its "content" field; both
     * callbacks dismiss it.
     */
    private fun fetchAndDisplayPostContent(post: Post) {
        context?.let {
            val progressDialog = AlertDialog.Builder(it)
                    .setTitle(R.string.loading)
                    .show()

            api.postsIdGet(post.id, "content")
                    .enqueue(object : Callback<Post> {
                        override fun onFailure(call: Call<Post>, t: Throwable) {
                            progressDialog.dismiss()
                            // On failure, shows a retry dialog whose listener calls the activity's
                            // onBackPressed.
                            NoInternetRetryDialog(activity, DialogInterface.OnClickListener { dialog, which -> activity?.onBackPressed() }, null)
                        }

                        override fun onResponse(call: Call<Post>, response: Response<Post>) {
                            progressDialog.dismiss()
                            if (response.body() != null) {
                                val p = response.body()
                                // A response without content is ignored, and nothing is loaded.
                                if (p?.content != null) {
                                    try {
                                        // Caching before display makes the next updateUI for this
                                        // post take the cache path; a save failure is only logged
                                        // and does not block display.
                                        PostHTMLCacheManager.saveHtmlForPost(it, response.body())
                                    } catch (e: IOException) {
                                        e.printStackTrace()
                                    }

                                    // The response can arrive after the fragment has been
                                    // detached; loading is skipped in that case.
                                    if (!isDetached) {
                                        loadWebViewAndRemoveSpinner(response.body()!!.content.html)
                                    }
                                }
                            }
                        }

                    })
        }

    }

    /**
     * Each color int is masked with 0xFFFFFF to drop the alpha byte, then formatted as six hex
     * digits; for example, 0xFF1A2B3C becomes "#1A2B3C".
     */
    private fun getActionGradient(): Array<String>{
        return resources.getIntArray(R.array.action_gradient_array).map{ String.format("#%06X", (0xFFFFFF and it)) }.toTypedArray() }

    private fun getColorFromId(id: Int): String{
        // Same alpha-dropping hex conversion as getActionGradient, applied to one color resource.
        return String.format("#%06X", (0xFFFFFF and ContextCompat.getColor(requireContext(), id)))
    }

    /**
     * Passed to the bridge object. Values are "#RRGGBB" strings; action_gradient is an array of
     * them.
     */
    private fun getColors(): Map<String, Any?> = mapOf(
            "action" to getColorFromId(R.color.action),
            "state" to getColorFromId(R.color.state),
            "action_gradient" to getActionGradient(),
    )
}
