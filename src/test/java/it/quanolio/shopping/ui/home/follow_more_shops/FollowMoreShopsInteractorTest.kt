/*
 * Checks that FollowMoreShopsInteractor.getShops lists a row's shops from the backend and marks
 * each one as followed or not, according to the shops already stored in Realm. setUp starts the
 * backend and seeds a fresh Realm with shop 31 followed and shop 32 not. It then registers that
 * Realm and a ConsumerApi client in Koin, where shopFacadeModule resolves them. The test
 * subscribes, pumps the main looper until a list or an error arrives, and compares each id with
 * its followed flag.
 */
package it.quanolio.shopping.ui.home.follow_more_shops

import android.os.Looper
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import io.realm.RealmConfiguration
import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.api.UrlProvider
import it.quanolio.shopping.api.createGson
import it.quanolio.shopping.api.createRetrofit
import it.quanolio.shopping.api.interceptors.SubscriptionsInterceptor
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.ui.home.follow_more_shops.shop_facade.shopFacadeModule
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendStandIn

/** Follow more shops: a row's active shops from the backend, each followed as the phone's store says. */
@RunWith(RobolectricTestRunner::class)
class FollowMoreShopsInteractorTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        val urls = UrlProvider(RuntimeEnvironment.getApplication())
        backend = BackendStandIn().start(urls.baseUrl)
        // A name made unique with nanoTime gives each run an empty database, so no shop left by
        // another test can change the flags.
        QuanolioRealm.setConfiguration(RealmConfiguration.Builder().name(javaClass.name + System.nanoTime()).build())
        // Underscore naming lets snake_case JSON keys such as is_subscribed fill the model's
        // camelCase fields; shop 32 has no such key and keeps the default.
        val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
        QuanolioRealm.getRealm().executeTransaction {
            it.copyToRealmOrUpdate(gson.fromJson("""{"id": 31, "active": true, "is_subscribed": true}""", Shop::class.java))
            it.copyToRealmOrUpdate(gson.fromJson("""{"id": 32, "active": true}""", Shop::class.java))
        }
        val client = OkHttpClient.Builder().addInterceptor(SubscriptionsInterceptor()).build()
        val api = createRetrofit(client, createGson(), urls.baseUrl + urls.consumerVersion).create(ConsumerApi::class.java)
        // The api is bound as a factory under the withExtraInterceptors name, which is the name
        // the facade module asks for.
        startKoin { modules(shopFacadeModule, module { single { QuanolioRealm.getRealm() }; factory(named("withExtraInterceptors")) { api } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun aRowsActiveShopsComeWithTheFollowedOnesMarked() {
        val shops = FollowMoreShopsInteractor().getShops(82).test()
        val end = System.currentTimeMillis() + 20000
        // Results come through the main looper, which Robolectric runs only when idled; the
        // 20-second deadline ends the loop instead of hanging when nothing arrives.
        while (shops.valueCount() == 0 && shops.errorCount() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        shops.assertNoErrors()
        // single() also fails the test if more than one list was emitted.
        assertEquals(listOf(31 to true, 32 to false), shops.values().single().map { it.id to it.subscribed })
    }
}
