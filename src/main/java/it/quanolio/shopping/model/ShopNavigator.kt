package it.quanolio.shopping.model

import it.quanolio.androidsdk.models.Shop

/** Where a tap on a shop leads. */
enum class NavResult { NONE, DETAILS, POSTS }

/** A shop has details when the details screen has something of its own to show. */
fun Shop.hasDetails(): Boolean =
    listOf(description, phone, email, homepage, facebook, hours, locationId).any { !it.isNullOrBlank() } ||
        image != null

/** A shop has active posts when its list of them holds any. */
fun Shop.hasActivePosts(): Boolean = activePosts?.isNotEmpty() == true

/** A shop with details opens them; one with only posts opens its posts; any other leads nowhere. */
class ShopNavigator(private val shop: Shop) {
    fun navResult(): NavResult = when {
        shop.hasDetails() -> NavResult.DETAILS
        shop.activePosts?.isNotEmpty() == true -> NavResult.POSTS
        else -> NavResult.NONE
    }
}
