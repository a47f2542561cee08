/*
 * Holds the video id taken from the last path segment.
 */
package it.quanolio.shopping.util.postfield

data class VideoContent(var videoId: String? = null) : JsonContent
