/*
 * Checks a seen beacon against today's regions and, on a match, runs a foreground region check-in
 * whose result is returned as a stream of action lists. The remaining methods pass limit checks,
 * permission and location checks, mall-region tests and analytics logging to injected services.
 * Koin resolves those services lazily on first use. Calls to checkIn share the attempting flag
 * with the stream's doFinally cleanup, so a call made before the previous stream has ended gets an
 * empty stream.
 */
package it.quanolio.shopping.ui.home.check_in.modal.bottom

import android.os.Build
import com.mvp.core.base.interactor.BaseInteractor
import com.kontakt.sdk.android.common.profile.IBeaconDevice
import io.reactivex.Observable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import it.quanolio.androidsdk.models.Action
import it.quanolio.androidsdk.models.Region
import it.quanolio.shopping.factory.AppStrategiesFactory
import it.quanolio.shopping.monitoring.IForegroundCheckIn
import it.quanolio.shopping.repository.IOrganizationRepository
import it.quanolio.shopping.ui.home.check_in.IPermissionManager
import it.quanolio.shopping.ui.home.check_in.modal.util.ITimeProvider
import it.quanolio.shopping.util.checkin.ICheckInLimitsChecker
import it.quanolio.shopping.util.checkin.IPointsFacade
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.IEventsLogger

class CheckInModalBottomInteractor : BaseInteractor(),
    CheckInModalBottomContract.Interactor, KoinComponent {
    // Set while a check-in is in progress; reset once the check-in emits
    // or when there is nothing to check in.
    private var attempting: Boolean = false

    private val eventsFacade: IEventsLogger by inject()
    private val permissionManager: IPermissionManager by inject()
    private val foregroundCheckIn: IForegroundCheckIn by inject()
    private val organizationRepository: IOrganizationRepository by inject()
    private val pointsFacade: IPointsFacade by inject()
    private val timeProvider: ITimeProvider by inject()
    private val checkInLimitsChecker: ICheckInLimitsChecker by inject()

    /**
     * Returns an empty stream when an attempt is already running or no region matches; otherwise
     * it returns a stream built from one foreground check-in.
     */
    override fun checkIn(beacon: IBeaconDevice): Observable<List<Action>> {
        // Re-entrancy guard: while an attempt is in flight, further calls get an empty stream. The
        // flag is cleared on the empty path below or when the combined stream ends.
        if (attempting) return Observable.empty() else attempting = true

        val emitters = mutableListOf<Observable<Action>>()

        // Collects subject ids from today's actions whose action_type is 4, dropping actions with
        // no subject id; those regions count as already visited.
        val alreadyVisitedRegionIds: List<Int> = pointsFacade.getActionsForToday()
            .filter { it.action_type == 4 }
            .mapNotNull { it.subject_id }

        // Leaves out any region whose id is among the visited ids; a duplicate id in that list has
        // no extra effect.
        val mappedRegionsToHandle: List<Region> =
            pointsFacade.getRegionsForToday().filter {
                it.id !in alreadyVisitedRegionIds
            }

        // First active region matching the beacon's UUID, major and minor
        val currentlyHandlingRegion = mappedRegionsToHandle
            .firstOrNull { region: Region ->
                region.uuid.equals(beacon.proximityUUID.toString(), ignoreCase = true)
                        && (region.major?.toInt() == beacon.major || region.major == null)
                        && (region.minor?.toInt() == beacon.minor || region.minor == null)
                        && (region.isActive)
            }

        // A region with a null major or minor matches any beacon value for that field. Because
        // firstOrNull yields at most one region, emitters ends up with zero or one stream.
        currentlyHandlingRegion?.let {
            val foregroundSignal: Observable<Action> =
                foregroundCheckIn.regionCheckIn(it)
                    .toObservable()
            emitters.add(foregroundSignal)
        }

        // On this path no doFinally is attached, so the flag has to be cleared here; otherwise
        // every later call would return empty.
        return if (emitters.isEmpty()) {
            attempting = false
            Observable.empty()
        } else Observable.combineLatest(emitters) { array ->
            array.toList()
                .mapNotNull {
                    // Casts each combined item back to Action and drops nulls; with a single
                    // source, each emission is a one-element list.
                    it as Action?
                }
        }.doFinally {
            // The attempt's end (result, error or disposal) clears the flag, so the next call may
            // start a new attempt.
            attempting = false
        }
    }

    override fun isInRegion(beaconDevice: IBeaconDevice): Boolean {
        // With no organization the result is always false; otherwise the app-wide check-in
        // strategy decides, using the organization id and the beacon.
        organizationRepository.getOrganization()?.let {
            return AppStrategiesFactory.getInstance().checkinStrategy
                .isInMallRegion(it.id, beaconDevice)
        } ?: return false
    }

    /**
     * Both limit queries go straight to the limits checker, with no extra logic here.
     */
    override fun isWeeklyCheckInLimitReachedForAllRegionsToday(): Boolean {
        return checkInLimitsChecker.isWeeklyCheckInLimitReachedForAllRegionsToday()
    }

    override fun isDailyRegionVisitsLimitReached(): Boolean {
        return checkInLimitsChecker.isDailyRegionVisitsLimitReached()
    }

    override fun hasLocationPermission(): Boolean = permissionManager.hasLocationPermission()
    override fun isLocationServicesEnabled(): Boolean = permissionManager.isLocationServiceEnabled()

    /**
     * Each log method sends one fixed click event type to the events logger.
     */
    override fun logCheckInClick() {
        eventsFacade.logClickEvent(AnalyticsEvent.TypeEnum.CLICKED_CHECKIN_BUTTON)
    }

    override fun logCheckInSuccess() {
        eventsFacade.logClickEvent(AnalyticsEvent.TypeEnum.CHECKIN_BUTTON_SUCCEEDED)
    }

    override fun logCheckInTimedOut() {
        eventsFacade.logClickEvent(AnalyticsEvent.TypeEnum.CHECKIN_BUTTON_TIMED_OUT)
    }

    override fun logPointsInfoClick() {
        eventsFacade.logClickEvent(AnalyticsEvent.TypeEnum.CLICKED_POINT_CARD_INFO)
    }

    override fun doesApiRequirePermissions(): Boolean {
        // Runtime permissions apply from API 23 (M) onward; for example, SDK 21 returns false and
        // SDK 23 returns true.
        return getCurrentApiVersion() >= Build.VERSION_CODES.M
    }

    private fun getCurrentApiVersion(): Int {
        return Build.VERSION.SDK_INT
    }
}
