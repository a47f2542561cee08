/*
 * Holds one film's id, title, optional image and link, and editable showtimes text, plus one
 * shared placeholder with id -1.
 */
package it.quanolio.shopping.ui.home.movies.common

import it.quanolio.androidsdk.models.Media

data class MovieItem(
    val filmId: Int,
    val title: String,
    val image: Media?,
    val movieUrl: String?,
    var playingHours: String
) {
    companion object {
        val loadingObject = MovieItem(-1, "", null, "", "")
    }
}
