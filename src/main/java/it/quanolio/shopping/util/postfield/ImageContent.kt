package it.quanolio.shopping.util.postfield

/**
 * The defaults allow a no-argument instance, with no images and no text.
 */
data class ImageContent(var images: ArrayList<Int> = ArrayList(), //ids of the images
        var imageText: String? = null): JsonContent
