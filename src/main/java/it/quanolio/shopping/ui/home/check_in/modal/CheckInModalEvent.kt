/*
 * Defines every event the check-in modal can emit: taps on its controls, steps of a beacon
 * check-in attempt, and returns from location permission, location services or app settings.
 * Because the class is sealed, a handler can match all of them exhaustively with when.
 */
package it.quanolio.shopping.ui.home.check_in.modal

import com.kontakt.sdk.android.common.profile.IBeaconDevice
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.util.events.AnalyticsEvent

sealed class CheckInModalEvent : UiEvent {

    object PointsInfoClick : CheckInModalEvent()
    object CheckInClick : CheckInModalEvent()
    object DailyCheckinsClick : CheckInModalEvent()
    object WeeklyCheckinsClick : CheckInModalEvent()

    // Check-in
    object OnViewCreated : CheckInModalEvent()
    object CheckingIn : CheckInModalEvent()
    object NoBeaconFound : CheckInModalEvent()
    object Timeout : CheckInModalEvent()
    /**
     * The device is nullable, so a handler must cope with a BeaconFound that carries no device.
     */
    data class BeaconFound(val beaconDevice : IBeaconDevice?) : CheckInModalEvent()
    object CheckedIn : CheckInModalEvent()
    object LocationServiceEnabled : CheckInModalEvent()
    object LocationPermissionGranted : CheckInModalEvent()
    object ReturnedFromAppSettings : CheckInModalEvent()
    data class ScanQRClick(val screen: AnalyticsEvent.ScreenEnum) : CheckInModalEvent()
}
