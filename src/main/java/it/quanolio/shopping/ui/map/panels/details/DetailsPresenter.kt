/*
 * Coordinates the details panel by listening on the shared map events bus for location selections
 * and on the view's uiEvents for clicks. A selection is stored in selectedLocation and pushed to
 * the view as a title plus whether a shop exists; later clicks read that stored location. Details
 * clicks log and open the shop screen, directions clicks log and forward the location on the bus,
 * and close clicks post a close event. All subscriptions are made in attachView and registered
 * with addSubscription.
 */
package it.quanolio.shopping.ui.map.panels.details

import com.mvp.core.base.presenter.BaseMvpPresenter
import com.mvp.core.contract.presenter.MvpPresenter
import com.quadarix.mapssdk.MPLocation
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.ui.map.eventbus.ISharedMapEventsBus
import it.quanolio.shopping.ui.map.eventbus.SharedMapEvents
import it.quanolio.shopping.util.subscribeSafe
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class DetailsPresenter :
    BaseMvpPresenter<DetailsContract.View, DetailsContract.Interactor, DetailsContract.Routing>(),
    MvpPresenter<DetailsContract.View>,
    KoinComponent {

    /**
     * Stays null until the first MapLocationSelected arrives; until then details and directions
     * clicks do nothing.
     */
    var selectedLocation: MPLocation? = null
    private val sharedMapEventsBus: ISharedMapEventsBus by lazy { get<ISharedMapEventsBus>() }

    override fun attachView(view: DetailsContract.View?) {
        super.attachView(view)

        // If the view is null no click handlers are registered, but the map bus subscription below
        // is still added.
        view?.uiEvents?.run {
            addSubscription(handleDetailsClick(this))
            addSubscription(handleCloseClick(this))
            addSubscription(handleDirectionsClick(this))
        }

        addSubscription(prepareView(sharedMapEventsBus.toObservable()))
    }

    private fun handleDetailsClick(uiEvents: Observable<DetailsEvents>): Disposable {
        return uiEvents
            .ofType(DetailsEvents.DetailsClicked::class.java)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                // Observed on the main thread, so the activity start happens there; a location
                // with no matching shop logs the click but navigates nowhere.
                selectedLocation?.let {
                    val locationId = it.id
                    val locationName = it.name
                    interactor.logClickedDetails(locationId, locationName)
                    interactor.getShopByLocationId(locationId)?.id?.let {
                        routing.goToShopDetails(it.toInt())
                    }
                }
            }
    }

    private fun handleDirectionsClick(uiEvents: Observable<DetailsEvents>): Disposable {
        return uiEvents
            .ofType(DetailsEvents.DirectionsClicked::class.java)
            .subscribeSafe {
                selectedLocation?.let {
                    interactor.logClickedDirections(it.id, it.name)
                    // Hands the whole location to listeners on the bus; this panel does not draw
                    // directions itself.
                    sharedMapEventsBus.send(SharedMapEvents.DetailsDirectionsClicked(it))
                }
            }
    }

    /**
     * doOnNext stores the location before the subscriber runs, so a following click acts on the
     * same location the panel shows.
     */
    private fun prepareView(sharedMapEvents: Observable<SharedMapEvents>): Disposable {
        return sharedMapEvents
            .ofType(SharedMapEvents.MapLocationSelected::class.java)
            .map { it.poiLocation.location }
            .doOnNext { selectedLocation = it }
            .subscribeSafe { location ->
                view?.let {
                    it.prepareDetailsPanel(
                        locationName = location.name,
                        hasDetails = interactor.getShopByLocationId(location.id) != null
                    )
                }
            }
    }

    private fun handleCloseClick(uiEvents: Observable<DetailsEvents>): Disposable {
        return uiEvents
            .ofType(DetailsEvents.CloseClicked::class.java)
            .subscribeSafe {
                sharedMapEventsBus.send(SharedMapEvents.DetailsCloseClicked)
            }
    }

    override fun createInteractor(): DetailsContract.Interactor {
        return DetailsContract.Module.interactor()
    }

    override fun createRouting(): DetailsContract.Routing {
        return DetailsContract.Module.routing()
    }

}
