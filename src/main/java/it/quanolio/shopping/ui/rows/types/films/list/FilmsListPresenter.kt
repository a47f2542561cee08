/*
 * Presenter for a films row that loads movies from a URL through the interactor and turns them
 * into date buttons plus the films of one day. getData fetches, pushes the date buttons to the
 * view with the first one selected, and returns that first day's films. Each day click fetches
 * again from the URL stored by getData's last subscription, then sends the chosen day's films to
 * the view. That stored URL is the state shared between the two paths. A click on a film with a
 * URL opens it through routing.
 */
package it.quanolio.shopping.ui.rows.types.films.list

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.ui.home.movies.common.MovieItem
import it.quanolio.shopping.ui.rows.common.AllListUiEvents
import it.quanolio.shopping.ui.rows.common.FilmsListUiEvents
import it.quanolio.shopping.ui.rows.helper.BaseViperListPresenter
import it.quanolio.shopping.util.subscribeSafe
import java.text.DateFormat
import java.util.Locale

class FilmsListPresenter : BaseViperListPresenter<MovieItem, FilmsListContract.View, FilmsListContract.Interactor, FilmsListContract.Routing>(),
        com.mvp.core.contract.presenter.MvpPresenter<FilmsListContract.View> {

    // URL of the last loaded list, reused when another day is picked
    private var dataUrl: String = ""

    override fun createInteractor(): FilmsListContract.Interactor = FilmsListContract.Module.interactor()

    override fun createRouting(): FilmsListContract.Routing = FilmsListContract.Module.routing()

    /**
     * Loads the list, pushes the date buttons to the view and returns only the first day's films.
     * An empty list of date buttons yields an empty list of films.
     */
    override fun getData(dataUrl: String, rowTitle: String?): Observable<List<MovieItem>> =
            interactor.getMovies(dataUrl)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { this.dataUrl = dataUrl }
                    .map { movies ->
                        val dateButtonModels = interactor.getDateButtonModels(movies,
                                DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault()))
                        // Without date buttons the view gets no buttons and the row gets no films.
                        if (dateButtonModels.isEmpty()) return@map emptyList<MovieItem>()

                        // Buttons are pushed and the first one is flagged selected only when a
                        // view is attached. The returned films still follow the first button
                        // either way.
                        view?.let {
                            dateButtonModels[0].selected = true
                            it.setDateButtons(dateButtonModels)
                        }

                        // For example, with buttons for two dates, only films for the first date
                        // reach the row.
                        interactor.getMovieItemsForDay(dateButtonModels[0].date, movies)
                    }.toObservable()

    override fun attachView(view: FilmsListContract.View?) {
        super.attachView(view)

        if (view != null) {
            // Each attach adds one subscription to this view's day-click events.
            addSubscription(dayItemClicked(view.uiEvents))
        }
    }

    /**
     * Every click starts a separate nested fetch. It reads dataUrl at click time, so it uses the
     * URL of the latest getData subscription.
     */
    private fun dayItemClicked(uiEvents: Observable<AllListUiEvents>) = uiEvents
            .ofType(FilmsListUiEvents.DaysItemClicked::class.java)
            .subscribeOn(Schedulers.io())
            .map { it.buttonModel }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { dayModel ->
                addSubscription(interactor.getMovies(dataUrl)
                        .subscribeOn(Schedulers.io())
                        .map { movies -> interactor.getMovieItemsForDay(dayModel.date, movies) }
                        .map { it.map { filmItem -> Loadable.Data(filmItem) } }
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeSafe { view?.showItems(it) })
            }

    override fun handleItemClick(clickedItem: MovieItem) {
        // A film without a movieUrl does nothing when clicked.
        clickedItem.movieUrl?.let { movieUrl ->
            routing.goToCinemaWebsite(movieUrl)
        }
    }

}
