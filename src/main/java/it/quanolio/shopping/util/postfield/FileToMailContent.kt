package it.quanolio.shopping.util.postfield

/**
 * Defaults to 0 when no media id is given.
 */
data class FileToMailContent(
    var mediaId: Int = 0 //id of the media
) : JsonContent
