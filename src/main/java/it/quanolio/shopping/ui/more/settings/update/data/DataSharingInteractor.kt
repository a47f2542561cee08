/*
 * Reads and saves the guest's third-party data flag and runs the tracking calls for this screen.
 * The current value is read from the first Guest in Realm, while a change is sent through
 * updateGuest. The Guest that comes back can then be written to Realm with updateCurrentGuest.
 * Tracking and analytics calls pass straight to the app's tracking strategy and Events helpers.
 */
package it.quanolio.shopping.ui.more.settings.update.data

import io.reactivex.Single
import io.realm.Realm
import it.quanolio.androidsdk.models.Guest
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class DataSharingInteractor : com.mvp.core.base.interactor.BaseInteractor(), DataSharingContract.Interactor, KoinComponent {

  private val realm by inject<Realm>()

  private val api by inject<IQuanolioApi>()

  private val authFacadeAdapter by inject<IAuthFacadeAdapter>()

  override fun disableTracking() {
    AppStrategiesFactory.getInstance().trackingStrategy.stopTracking()
  }

  override fun enableTracking() {
    AppStrategiesFactory.getInstance().trackingStrategy.startTracking()
  }

  /**
   * The Realm query runs once, when this method is called, and the Single only wraps that result;
   * with no stored Guest, sharing counts as enabled.
   */
  override fun isSharingDataEnabled() = Single.just(
      realm.where(Guest::class.java).findFirst()?.allowThirdPartyData ?: true
  )

  override fun logClickEvent(enable: Boolean) {
    Events.clickedThirdPartyData(enable)
  }

  /**
   * The body sends only the allow_third_party_data flag; the first argument goes to updateGuest
   * unchanged.
   */
  override fun sendData(enable: Boolean) = api.updateGuest(
      "actions,redemptions",
      mapOf("allow_third_party_data" to enable)
  )

  override fun startScreenTracking() {
    Events.startView(AnalyticsEvent.ScreenEnum.ALLOW_THIRD_PARTY_DATA)
  }

  override fun stopScreenTracking() {
    Events.stopView(AnalyticsEvent.ScreenEnum.ALLOW_THIRD_PARTY_DATA)
  }

  /**
   * The guest is swapped inside one Realm transaction, which commits when the block returns.
   */
  override fun updateCurrentGuest(guest: Guest) {
    realm.executeTransaction { transactionRealm ->
      authFacadeAdapter.replaceCurrentGuest(transactionRealm, guest)
    }
  }
}
