package it.quanolio.shopping.ui.home.check_in

/**
 * What beacon scanning needs from the device: the location permission and location services.
 */
interface IPermissionManager {
    fun hasLocationPermission(): Boolean
    fun isLocationServiceEnabled(): Boolean
    fun canStartLocationTracking(): Boolean
}
