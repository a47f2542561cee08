/*
 * Holds three beacon check-in tests. The first hands seen beacons to ProximityManager through a
 * system property and checks that BeaconMonitorService passes on only those its listener places in
 * the region. The second logs in against the local backend, puts the authorised IQuanolioApi into
 * Koin, and checks that ForegroundCheckIn returns the region's points and adds them to the stored
 * guest. The third builds BluetoothCheckInManager from proxies and checks that two quick sightings
 * start one check-in. The property and Koin are cleared after each test.
 */
package it.quanolio.shopping.ui.home.check_in

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import com.kontakt.sdk.android.ble.manager.ProximityManager
import com.kontakt.sdk.android.common.profile.IBeaconDevice
import it.quanolio.androidsdk.models.Action
import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.models.Region
import it.quanolio.androidsdk.models.auth.EmailLoginBundle
import it.quanolio.androidsdk.monitoring.BeaconMonitorService
import it.quanolio.androidsdk.monitoring.BeaconRegionListener
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.api.UrlProvider
import it.quanolio.shopping.api.createGson
import it.quanolio.shopping.api.createRetrofit
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.monitoring.BluetoothCheckInManager
import it.quanolio.shopping.monitoring.ForegroundCheckIn
import it.quanolio.shopping.monitoring.IForegroundCheckIn
import it.quanolio.shopping.ui.home.check_in.actions.modal.IBeaconSearchManager
import it.quanolio.shopping.util.checkin.ICheckInLimitsChecker
import it.quanolio.shopping.util.checkin.IPointsFacade
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import start.AppStart
import stubs.backend.BackendStandIn
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.Date
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
class BeaconCheckInTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() {
        // Clearing the property keeps the seen beacons from reaching a later test.
        System.clearProperty(ProximityManager.SEEN_BEACONS)
        stopKoin()
    }

    @Test
    fun theScannerHandsTheSeenBeaconsOfItsRegionToTheRegionListener() {
        // Only the first entry has major 100, so with isInRegion below, just minor 2 should reach
        // the listener.
        System.setProperty(ProximityManager.SEEN_BEACONS,
            "f7826da6-4fa2-4e98-8024-bc5b71e0893e:100:2, 0000aaaa-0000-0000-0000-000000000000:1:1")
        // The scanner is given an enabled Bluetooth adapter.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val seen = mutableListOf<IBeaconDevice>()
        // Only create() runs; the listener is registered through the binder that onBind returns.
        val service = Robolectric.buildService(BeaconMonitorService::class.java).create().get()
        (service.onBind(Intent()) as BeaconMonitorService.BeaconBinder).registerBeaconListener(object : BeaconRegionListener {
            override fun isInRegion(beacon: IBeaconDevice) = beacon.major == 100
            override fun onBeaconsUpdated(beacons: MutableList<IBeaconDevice>) { seen.addAll(beacons) }
        })
        // Advances the main looper by one second of simulated time so the scan results are
        // delivered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(listOf(2), seen.map { it.minor })
    }

    @Test
    fun checkingInARegionAddsItsPointsToTheGuest() {
        QuanolioRealm.initialize(app)
        // The guest starts at 40 points. The check-in action is expected to be worth 3, so 43 is
        // expected afterwards.
        QuanolioRealm.getRealm().executeTransaction { it.copyToRealmOrUpdate(Guest().apply { id = 1001; balance = 40 }) }
        val urls = UrlProvider(app)
        val backend = BackendStandIn().start(urls.baseUrl)
        AppStart.retrofitOnMainThread()
        try {
            // A client without the header is enough for the login, which returns the token that
            // the authorised client adds to every request.
            val anonymous = createRetrofit(OkHttpClient(), createGson(), urls.baseUrl + urls.version).create(IQuanolioApi::class.java)
            val token = anonymous.loginEmail(EmailLoginBundle("anna@example.test", "correct-horse", null)).blockingGet().token
            val client = OkHttpClient.Builder().addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
            }.build()
            val api = createRetrofit(client, createGson(), urls.baseUrl + urls.version).create(IQuanolioApi::class.java)
            // ForegroundCheckIn resolves IQuanolioApi from this single.
            startKoin { modules(module { single { api } }) }

            var points = 0
            // The subscription is not kept; points stays 0 until an action arrives.
            ForegroundCheckIn().regionCheckIn(Region().apply { id = 12 }).subscribe { action -> points = action.value }
            // Polls for up to 20 seconds of wall time. Each round idles the main looper so results
            // delivered on the main thread run while the HTTP call is in flight.
            val end = System.currentTimeMillis() + 20000
            while (points == 0 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertEquals(3, points)
            assertEquals(43, QuanolioRealm.getRealm().where(Guest::class.java).findFirst()!!.balance)
        } finally {
            // Removes the guest and the actions so the Realm data does not carry over, and stops
            // the backend even when an assertion failed.
            QuanolioRealm.getRealm().executeTransaction { it.delete(Guest::class.java); it.delete(Action::class.java) }
            backend.stop()
        }
    }

    /**
     * Builds a java.lang.reflect.Proxy for interface T. Every method, toString and equals
     * included, returns answer applied to the method's name, and the arguments are ignored.
     */
    private inline fun <reified T> fake(crossinline answer: (String) -> Any?) =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    @Test
    fun sightingsThatArriveBeforeTheFirstCheckInStartsStartOnlyOneCheckIn() {
        // The uuid, major and minor match the beacon built below. The start and stop put now
        // inside the window, from epoch to one day ahead.
        val region = Region().apply {
            id = 12; uuid = "f7826da6-4fa2-4e98-8024-bc5b71e0893e"; major = 1; minor = 2
            start = Date(0); stop = Date(System.currentTimeMillis() + 86400000)
        }
        val sightings = PublishSubject.create<IBeaconDevice>()
        var checkIns = 0
        // Constructing the manager is enough for it to subscribe to sightings, and the loop below
        // waits up to 5 seconds until it has. regionCheckIn counts each call and returns
        // Single.never, so the first check-in never completes while the second sighting arrives.
        BluetoothCheckInManager(
            fake<IBeaconSearchManager> { if (it == "observeBeaconDevices") sightings else null },
            fake<IPointsFacade> { if (it == "getRegionsForToday") listOf(region) else emptyList<Action>() },
            fake<IAuthFacadeAdapter> { true },
            object : IForegroundCheckIn { override fun regionCheckIn(region: Region) = Single.never<Action>().also { checkIns++ } },
            fake<ICacheManager> { null },
            fake<ICheckInLimitsChecker> { false })
        val end = System.currentTimeMillis() + 5000
        while (!sightings.hasObservers() && System.currentTimeMillis() < end) Thread.sleep(10)

        // Every method other than the uuid and major getters returns 2, which makes the minor 2 as
        // well.
        val beacon = fake<IBeaconDevice> { when (it) { "getProximityUUID" -> UUID.fromString(region.uuid); "getMajor" -> 1; else -> 2 } }
        sightings.onNext(beacon)
        sightings.onNext(beacon)
        // Idles the main looper so work posted there by the two sightings runs before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, checkIns)
    }
}
