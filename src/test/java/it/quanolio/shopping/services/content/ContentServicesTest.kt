/*
 * Runs two networking services under Robolectric against BackendStandIn and checks what they store
 * in Realm and SharedPrefs. setUp initialises preferences, seeds Realm with guest 7, starts the
 * server and registers the IQuanolioApi in Koin. runService binds a listener, creates the service,
 * then pumps the main looper until the listener reports. The results list therefore records each
 * run's outcome.
 */
package it.quanolio.shopping.services.content

import android.content.Intent
import android.os.Looper
import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.api.UrlProvider
import it.quanolio.shopping.api.createGson
import it.quanolio.shopping.api.createRetrofit
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.util.SharedPrefs
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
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

@RunWith(RobolectricTestRunner::class)
class ContentServicesTest {

    private lateinit var backend: BackendStandIn
    /**
     * Gets one entry per listener callback, true on success and false on failure. Each test
     * expects exactly one true.
     */
    private val results = mutableListOf<Boolean>()
    private val listener = object : NetworkCallbackListener {
        override fun requestComplete() {
            results.add(true)
        }

        override fun requestFailed(errorCode: Int) {
            results.add(false)
        }
    }

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        SharedPrefs.init(app)
        QuanolioRealm.initialize(app)
        QuanolioRealm.getRealm().executeTransaction { it.copyToRealmOrUpdate(Guest().apply { id = 7 }) }
        val urls = UrlProvider(app)
        backend = BackendStandIn().start(urls.baseUrl)
        val client = OkHttpClient()
        AppStart.retrofitOnMainThread()
        // This API uses urls.version, while the consumer API in the other tests uses
        // urls.consumerVersion.
        val api = createRetrofit(client, createGson(), urls.baseUrl + urls.version).create(IQuanolioApi::class.java)
        startKoin { modules(module { single { api } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
    }

    /**
     * Waits at most 20 seconds for the first result. If none arrives, results stays empty and the
     * assertions that follow fail.
     */
    private fun runService(service: Class<out AbstractNetworkingService>) {
        val controller = Robolectric.buildService(service)
        (controller.get().onBind(Intent()) as NetworkServiceBinder).listener = listener
        controller.create()
        val end = System.currentTimeMillis() + 20000
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            // Idling the main looper runs work posted to the main thread, such as the listener
            // call, while the loop waits.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    @Test
    fun shopsServiceStoresTheShopsWithTheirPosts() {
        runService(GetShopsWithBeaconsAndPostsService::class.java)

        assertEquals(listOf(true), results)
        val shops = QuanolioRealm.getRealm().where(Shop::class.java).findAll()
        // All three shops from the response should be stored, in id order.
        assertEquals(listOf(31, 32, 33), shops.map { it.id })
        // The summer sale's period is over, so only the jackets post is active.
        assertEquals(listOf(401), shops[0].activePosts.map { it.id })
    }

    @Test
    fun staticContentServiceGivesTheGuestTheNewPosts() {
        runService(StaticContentService::class.java)

        assertEquals(listOf(true), results)
        val guest = QuanolioRealm.getRealm().where(Guest::class.java).findFirst()!!
        assertEquals(listOf(501), guest.posts.map { it.id })
        // Besides adding post 501 to guest 7's posts, the service should record its id as a string
        // in the SavedPosts set.
        assertEquals(setOf("501"), SharedPrefs.getStringSet(SharedPrefs.Key.SavedPosts, emptySet()))
    }
}
