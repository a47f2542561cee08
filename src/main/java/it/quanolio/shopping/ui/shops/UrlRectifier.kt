package it.quanolio.shopping.ui.shops

/**
 * Web addresses from the backend may lack their scheme; a browser needs one to open them.
 */
object UrlRectifier {
    fun rectify(url: String): String {
        val trimmed = url.trim()
        return if (trimmed.startsWith("http://", ignoreCase = true) || trimmed.startsWith("https://", ignoreCase = true))
            trimmed
        else
            "http://$trimmed"
    }
}
