/*
 * Backs the check-in actions modal by reporting device state (API level, Bluetooth, location
 * permission and services, QR availability), building the check-in success text, forwarding
 * analytics clicks and driving Bluetooth check-in scanning. Its collaborators are injected lazily
 * through Koin on first use. Scanning results reach callers through observeCheckIns, while
 * startScanning and stopScanning control the scan on the same check-in manager.
 */
package it.quanolio.shopping.ui.home.check_in.actions.modal.viper

import android.os.Build

import com.mvp.core.base.interactor.BaseInteractor

import io.reactivex.Observable

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import it.quanolio.androidsdk.models.Action
import it.quanolio.androidsdk.models.Organization
import it.quanolio.androidsdk.models.Region
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.R
import it.quanolio.shopping.monitoring.BluetoothScanningEvent
import it.quanolio.shopping.monitoring.IBluetoothCheckInManager
import it.quanolio.shopping.ui.home.check_in.IPermissionManager
import it.quanolio.shopping.util.bluetooth.IBluetoothManager
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger
import it.quanolio.shopping.util.events.model.Events
import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType
import it.quanolio.shopping.util.resource.IResourceProvider

class ActionsModalInteractor : BaseInteractor(), ActionsModalContract.Interactor, KoinComponent {
    private val eventsFacade: IEventsLogger by inject()
    private val permissionManager: IPermissionManager by inject()
    private val resourcesProvider: IResourceProvider by inject()

    private val checkInManager: IBluetoothCheckInManager by inject()
    private val bluetoothManager: IBluetoothManager by inject()

    /**
     * Read on every access rather than cached.
     */
    private val currentApiVersion: Int
        get() = android.os.Build.VERSION.SDK_INT

    /**
     * Queries Realm again on each access for the first stored Organization, and yields null when
     * none exists.
     */
    private val org: Organization? get() = QuanolioRealm.getRealm().where(Organization::class.java).findFirst()

    /**
     * API 23 (Marshmallow) is where runtime permissions begin, so older devices report false.
     */
    override fun doesApiRequirePermissions(): Boolean = currentApiVersion >= Build.VERSION_CODES.M

    override fun enableBluetooth() {
        // Only asks to enable when Bluetooth is off, so repeated calls do nothing once it is on.
        if (!bluetoothManager.isBluetoothEnabled()) bluetoothManager.enableBluetooth()
    }

    override fun getSuccessMessage(action: Action, region: Region): String {
        // Null or whitespace-only messages such as "  " count as absent, so the formatted fallback
        // below is used instead.
        val notificationMessage = if (region.notificationMessage.isNullOrBlank()) null else region.notificationMessage
        val actionName = action.subject_name
        val actionValue = action.value

        // The resource is filled with the pluralized points count first and the action name
        // second, so its placeholders must keep that order.
        return notificationMessage
                ?: String.format(resourcesProvider.getString(R.string.you_got_points_check_in), Plural.points(PluralType.Counted(actionValue)), actionName)
    }

    override fun hasLocationPermission(): Boolean = permissionManager.hasLocationPermission()

    override fun isLocationServicesEnabled(): Boolean = permissionManager.isLocationServiceEnabled()

    /**
     * True when at least one region of the first organization has QR; false when there is no
     * organization or its regions are null.
     */
    override fun isQREnabled(): Boolean = org?.regions?.any { it.hasQR } ?: false

    override fun logCheckInClick() {
        eventsFacade.logClickEvent(AnalyticsEvent.TypeEnum.CLICKED_CHECKIN_BUTTON)
    }

    override fun logCheckInSuccess() {
        eventsFacade.logClickEvent(AnalyticsEvent.TypeEnum.CHECKIN_BUTTON_SUCCEEDED)
    }

    override fun logCheckInTimedOut() {
        eventsFacade.logClickEvent(AnalyticsEvent.TypeEnum.CHECKIN_BUTTON_TIMED_OUT)
    }

    override fun logClickedActionTrigger(actionTriggerId: String, screen: AnalyticsEvent.ScreenEnum) {
        Events.clickedActionTrigger(actionTriggerId, screen)
    }

    override fun logPointsInfoClick() {
        eventsFacade.logClickEvent(AnalyticsEvent.TypeEnum.CLICKED_POINT_CARD_INFO)
    }

    override fun logStatusScanQRClicked(screen: AnalyticsEvent.ScreenEnum) {
        Events.clickEvent(AnalyticsEvent.TypeEnum.CLICKED_SCAN_CODE, screen)
    }

    override fun observeCheckIns(): Observable<BluetoothScanningEvent> = checkInManager.observeCheckIns()

    override fun startScanning() {
        // Clears the previous attempt counts before a new scan starts, so the new session does not
        // carry over earlier attempts.
        checkInManager.resetAttemptsCounts()
        checkInManager.startScanning()
    }

    override fun stopScanning() {
        checkInManager.stopScanning()
    }
}
