package it.quanolio.shopping.util.postfield

/**
 * Optional fields stay null unless set. Redeemable defaults to false, not null.
 */
data class CouponContent(
        var images: ArrayList<Int> = ArrayList(),//ids of the images
        var text: String? = null, //optional
        var price: String? = null, //optional
        var discount: String? = null, //optional
        var price_before: String? = null, //optional
        var redeemable: Boolean? = false): JsonContent
