/*
 * Supplies a films list screen with cached movie data, day buttons and per-day movie items, and
 * forwards screen and item view tracking to an event logger. getMovies fetches through the cache
 * manager. getDateButtonModels and getMovieItemsForDay then derive the date strip and the visible
 * list from that same movie list. All dependencies come from Koin through lazy delegates, so their
 * declaration order does not matter.
 */
package it.quanolio.shopping.ui.rows.types.films.list

import androidx.annotation.StringRes
import androidx.annotation.VisibleForTesting

import com.mvp.core.base.interactor.BaseInteractor

import io.reactivex.Single

import it.quanolio.androidsdk.models.Movie
import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.manager.cache.ExpirationTime
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.ui.home.check_in.modal.util.IDayNamesProvider
import it.quanolio.shopping.ui.home.movies.common.DateButtonModel
import it.quanolio.shopping.ui.home.movies.common.MovieItem
import it.quanolio.shopping.util.ITimeHelper
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import org.apache.commons.lang3.time.DateUtils

import com.google.gson.reflect.TypeToken

import java.text.DateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class FilmsListInteractor
    : BaseInteractor(), FilmsListContract.Interactor, KoinComponent {
    private val cacheManager by inject<ICacheManager>()

    override fun getMovies(dataUrl: String): Single<List<Movie>> {
        // Captures the full generic type, so the cached data can be read back as a List<Movie>
        // rather than a raw list.
        val type = object : TypeToken<List<Movie>>() {}.type

        // Movies are cached per data URL for one hour
        return cacheManager.getCachedData(
                dataUrl,
                type,
                ExpirationTime(1, TimeUnit.HOURS)
        ) {
            // Loader handed to the cache manager; it calls the API with the same URL that serves
            // as the cache key.
            api.getAllListMovies(dataUrl)
        }
    }

    @VisibleForTesting
    fun getCapitalizedString(@StringRes strId: Int): String = QuanolioApplication.getAppContext().getString(strId).capitalize()

    private val eventLogger by inject<IEventsLogger>()
    private val dayNamesProvider by inject<IDayNamesProvider>()
    private val api by inject<IQuanolioApi>()
    private val timeHelper by inject<ITimeHelper>()

    override fun getDateButtonModels(movies: List<Movie>, dateFormat: DateFormat): List<DateButtonModel> {
        // distinct compares whole Date values, so two show times on the same day stay separate
        // unless their dates are exactly equal.
        return movies.flatMap {
            it.filmtimes.map {
                it.date
            }
        }.distinct()
                .sorted()
                // Skip days before today
                .filterNot {
                    // Drops dates earlier than the start of today; a date exactly at the start of
                    // today is kept.
                    it.before(timeHelper.todayStart.time)
                }
                .map {
                    val dayName = when {
                        // These labels are checked against the device clock through Date(), while
                        // the filter above uses timeHelper.
                        DateUtils.isSameDay(it, Date()) -> getCapitalizedString(R.string.today)
                        DateUtils.isSameDay(it, DateUtils.addDays(Date(), 1)) -> getCapitalizedString(R.string.tomorrow)
                        else -> getDayName(it)
                    }

                    // The number text is whatever the caller's DateFormat produces for that date.
                    val dayNumber = dateFormat.format(it)

                    DateButtonModel(it, dayNumber, dayName)
                }
    }

    @VisibleForTesting
    fun getDayName(date: Date) = dayNamesProvider.getDayName(DateUtils.toCalendar(date).get(Calendar.DAY_OF_WEEK))

    override fun getMovieItemsForDay(selectedDate: Date, movies: List<Movie>): List<MovieItem> {
        // Example: a movie with times "18:00" and "21:00" on the selected day becomes one item
        // with "18:00 21:00". Movies with no shows that day are removed, and the result is sorted
        // by title.
        return movies.map { movie ->
            val filmtimes = movie.filmtimes.filter {
                DateUtils.isSameDay(it.date, selectedDate)
            }
                    .map {
                        // Times keep their order from filmtimes and are not sorted here.
                        it.time
                    }

            if (filmtimes.isNotEmpty()) {
                return@map MovieItem(
                        movie.id,
                        movie.title,
                        movie.image,
                        movie.url,
                        filmtimes.joinToString(separator = " ")
                )

            } else {
                return@map null
            }
        }.filterNotNull()
                .sortedBy {
                    it.title
                }
    }

    // These four tracking methods only pass their arguments on to the event logger.
    override fun startScreen(screen: AnalyticsEvent.ScreenEnum) {
        eventLogger.logScreenStarted(screen)
    }

    override fun stopScreen(screen: AnalyticsEvent.ScreenEnum, rowType: RowType) {
        eventLogger.logScreenStopped(screen, rowType)
    }

    override fun startView(item: MovieItem) {
        eventLogger.logViewStarted(item)
    }

    override fun stopView(item: MovieItem, screen: AnalyticsEvent.ScreenEnum) {
        eventLogger.logViewStopped(item, screen)
    }
}
