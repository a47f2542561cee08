/*
 * Turns beacon sightings into region check-ins. The constructor subscribes once to the device
 * stream and skips sightings while a check-in is in flight. For each remaining device it checks
 * login and visit limits and picks a matching region not yet checked in today. It then posts the
 * check-in and pushes the outcome to the subject that observeCheckIns returns. The scan methods
 * only toggle the scanner, and resetAttemptsCounts clears the per-region retry counts.
 */
package it.quanolio.shopping.monitoring

import com.kontakt.sdk.android.common.profile.IBeaconDevice

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import it.quanolio.androidsdk.models.Action
import it.quanolio.androidsdk.models.Region
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.ui.home.check_in.actions.modal.IBeaconSearchManager
import it.quanolio.shopping.util.checkin.ICheckInLimitsChecker
import it.quanolio.shopping.util.checkin.IPointsFacade

class BluetoothCheckInManager(
    private val beaconSearchManager: IBeaconSearchManager,
    private val pointsFacade: IPointsFacade,
    private val authFacade: IAuthFacadeAdapter,
    private val foregroundCheckIn: IForegroundCheckIn,
    private val cacheManager: ICacheManager,
    private val checkinsLimitsChecker: ICheckInLimitsChecker
) : IBluetoothCheckInManager {

    private var isScanning: Boolean = false
    /**
     * Hot subject: events emitted before a caller subscribes through observeCheckIns are not
     * replayed to that caller.
     */
    private val checkInEventsEmitter = PublishSubject.create<BluetoothScanningEvent>()
    private var isAttemptingToCheckin: Boolean = false
    /**
     * Check-in attempts per region since the last resetAttemptsCounts; failed and successful
     * attempts count alike.
     */
    private val attemptsMap = mutableMapOf<Region, Int>()

    /**
     * A failed check-in becomes an Error event for that sighting only, and a success clears cached
     * ACTIONS data; an error from the device stream itself emits Error and then completes the
     * subject.
     */
    init {

        // Sightings are dropped while isAttemptingToCheckin is true; the lambdas below set and
        // clear it on the main thread, where the filter reads it, so only one check-in runs at once.
        beaconSearchManager.observeBeaconDevices()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .filter { isAttemptingToCheckin.not() }
            .flatMapMaybe { superDevice ->
                attemptCheckInIfConditionsAreMet(superDevice)
                    .doOnSubscribe { isAttemptingToCheckin = true }
                    .doFinally { isAttemptingToCheckin = false }
                    .map<BluetoothScanningEvent> { BluetoothScanningEvent.CheckInSuccess(it) }
                    .doOnSuccess { cacheManager.clearCacheByTags(KeyTag.ACTIONS) }
                    .onErrorReturnItem(BluetoothScanningEvent.Error)
            }
            .onErrorReturnItem(BluetoothScanningEvent.Error)
            .subscribe(checkInEventsEmitter)
    }

    private fun attemptCheckInIfConditionsAreMet(device: IBeaconDevice): Maybe<Pair<Action, Region>> {
        return if (isUserLoggedIn().not()
            || checkinsLimitsChecker.isDailyRegionVisitsLimitReached()
            || checkinsLimitsChecker.isWeeklyCheckInLimitReachedForAllRegionsToday()
        ) {
            // Runs while the Maybe is being built, before flatMapMaybe subscribes, so the scanner
            // is already stopped when the empty result completes.
            stopScanning()

            // Stop scanning if the user is not logged in or the check-in limits are reached.
            Maybe.empty<Pair<Action, Region>>()

        } else {
            getRegionValidForCheckin(device)
                .let { regionValidForCheckin ->
                    if (regionValidForCheckin == null) {
                        // No active region matches this device, or every matching one was checked
                        // in today, so the sighting is ignored.
                        Maybe.empty()
                    } else {

                        // Give up on a region after 5 check-in attempts.
                        val attempts = attemptsMap[regionValidForCheckin] ?: 0
                        if (attempts >= 5) {
                            Maybe.empty()
                        } else {
                            // Counted before the request, so the count rises even when the
                            // check-in fails: after five tries, the sixth sighting of that region
                            // yields empty until the counts are reset.
                            attemptsMap[regionValidForCheckin] = attempts + 1
                            foregroundCheckIn.regionCheckIn(regionValidForCheckin)
                                .toMaybe()
                                .observeOn(AndroidSchedulers.mainThread())
                                .map { created ->
                                    Pair(created, regionValidForCheckin)
                                }
                        }
                    }
                }
        }

    }

    private fun getRegionValidForCheckin(device: IBeaconDevice): Region? {
        // 4 is the check-in action type
        val completedActionForCurrentDate = pointsFacade.getActionsForToday()
            .filter { it.action_type == 4 }
            .map { checkIn -> checkIn.subject_id }

        // Today's active regions, minus those whose id already appears as the subject of a
        // check-in action today.
        val regionsValidForCheckin = pointsFacade.getRegionsForToday()
            .filter { region -> completedActionForCurrentDate.contains(region.id).not() && region.isActive }

        // UUID is compared case-insensitively; a null major or minor matches any value, so a
        // region with major null and minor 7 matches every device under that UUID with minor 7.
        return regionsValidForCheckin
            .firstOrNull { region ->
                region.uuid.equals(device.proximityUUID.toString(), true)
                        && (region.major == null || region.major == device.major)
                        && (region.minor == null || region.minor == device.minor)
            }
    }

    private fun isUserLoggedIn(): Boolean = authFacade.isLoggedIn()

    override fun observeCheckIns(): Observable<BluetoothScanningEvent> {
        return checkInEventsEmitter
    }

    override fun resetAttemptsCounts() {
        attemptsMap.clear()
    }

    override fun startScanning() {
        if (isScanning.not()) {
            isScanning = true
            beaconSearchManager.startScan()
        }
    }


    override fun stopScanning() = if (isScanning) {
        beaconSearchManager.stopScan()
        isScanning = false
        isAttemptingToCheckin = false
    } else Unit

}
