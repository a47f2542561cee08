/*
 * Backs the details panel with a Realm lookup from location id to Shop and with click logging
 * through an events logger. Its dependencies are fetched from Koin lazily, on first use.
 */
package it.quanolio.shopping.ui.map.panels.details

import com.mvp.core.base.interactor.BaseInteractor
import io.realm.Realm
import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.ui.home.check_in.IPermissionManager
import it.quanolio.shopping.util.events.IEventsLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class DetailsInteractor : BaseInteractor(), DetailsContract.Interactor, KoinComponent {

    private val realm: Realm by lazy { get<Realm>() }
    private val eventLogger: IEventsLogger by lazy { get<IEventsLogger>() }
    private val permissionManager: IPermissionManager by lazy { get<IPermissionManager>() }

    /**
     * Matches the Shop field locationId exactly and returns the first hit, or null when none
     * matches; callers treat null as no shop details.
     */
    override fun getShopByLocationId(locationId: String): Shop? {
        return realm
            .where(Shop::class.java)
            .equalTo("locationId", locationId)
            .findFirst()
    }

    override fun logClickedDetails(locationId: String, locationName: String) {
        eventLogger.logClickedDetails(locationId, locationName)
    }

    /**
     * Unlike details clicks, this also logs whether location services are on, read at click time.
     */
    override fun logClickedDirections(locationId: String, locationName: String) {
        eventLogger.logClickedDirections(
            locationId,
            locationName,
            permissionManager.isLocationServiceEnabled()
        )
    }

}
