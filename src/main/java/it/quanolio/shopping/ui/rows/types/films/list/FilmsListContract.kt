/*
 * Defines the interactor, routing and view roles of a films list screen, plus a module that
 * supplies the interactor and routing. The interactor loads movies for a data URL, turns them into
 * date buttons, then into list items for a chosen day. The view shows those buttons next to an
 * Epoxy list of movie items. The module hands out whatever instance has been set on its
 * BaseModule, or a new default one.
 */
package it.quanolio.shopping.ui.rows.types.films.list

import android.app.Activity
import android.content.Context

import com.mvp.core.contract.routing.MvpRouting

import io.reactivex.Single

import it.quanolio.androidsdk.models.Movie
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.home.movies.common.DateButtonModel
import it.quanolio.shopping.ui.home.movies.common.MovieItem
import it.quanolio.shopping.ui.rows.helper.ViperEpoxyListInteractor
import it.quanolio.shopping.ui.rows.helper.ViperEpoxyListView

import java.text.DateFormat
import java.util.Date

interface FilmsListContract {
    interface Interactor : ViperEpoxyListInteractor<MovieItem> {
        /**
         * Emits the full movie list for the URL; the two methods below work on that list.
         */
        fun getMovies(dataUrl: String): Single<List<Movie>>

        /**
         * Builds one button per show day found in the movies.
         */
        fun getDateButtonModels(movies: List<Movie>, dateFormat: DateFormat): List<DateButtonModel>

        /**
         * Keeps only the movies that have shows on selectedDate.
         */
        fun getMovieItemsForDay(selectedDate: Date, movies: List<Movie>): List<MovieItem>
    }

    interface Routing : MvpRouting<Activity> {
        override fun getRelatedContext() : Context?

        fun goToCinemaWebsite(url: String)

        override fun isContextAttached(): Boolean
    }

    interface View : ViperEpoxyListView<MovieItem> {
        fun setDateButtons(dateButtons: List<DateButtonModel>)
    }

    class Module {
        // Falls back to the default implementations when none has been set
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor = interactor ?: FilmsListInteractor()

            override fun routing(): Routing = routing ?: FilmsListRouting()
        }
    }
}
