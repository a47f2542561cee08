package it.quanolio.shopping.ui.shops

object UrlRectifier {
    /**
     * A web address as shops and the mall enter it ("www.shop.com") becomes one that a browser
     * opens ("http://www.shop.com"); an address that names its scheme stays as it is.
     */
    fun rectify(url: String): String {
        val trimmed = url.trim()
        return if (trimmed.contains("://")) trimmed else "http://$trimmed"
    }
}
