package it.quanolio.androidsdk.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import org.json.JSONObject

/**
 * The bridge a post's page reaches as `QuanolioAppObject`: it reads the app's public key, the
 * guest's id and the theme colours, and asks the app to start a reservation of a post.
 */
class QuanolioAppObject(
    private val publicKey: String,
    private val guestId: Int,
    private val context: Context?,
    private val listener: OnReservationButtonClicked,
    private val colors: Map<String, Any?>
) {

    interface OnReservationButtonClicked {
        fun onReserveButtonClicked(postId: Int)
    }

    @JavascriptInterface
    fun getPublicKey(): String = publicKey

    @JavascriptInterface
    fun getGuestId(): Int = guestId

    /** The colours as a JSON object; a list of colours becomes a JSON array. */
    @JavascriptInterface
    fun getColors(): String = JSONObject(colors.mapValues { (_, value) ->
        if (value is Array<*>) org.json.JSONArray(value.toList()) else value
    }).toString()

    /** Page scripts run off the main thread; the reservation starts on it. */
    @JavascriptInterface
    fun reserve(postId: Int) {
        Handler(context?.mainLooper ?: Looper.getMainLooper()).post { listener.onReserveButtonClicked(postId) }
    }
}
