/*
 * Shows that OpeningHoursFacade saves fetched hours in AppRealm and serves them from there once
 * the backend is gone. The first call reaches the API registered in Koin. The test then polls
 * Realm for up to 20 seconds until an OpeningHoursModel row appears, stops the backend, and
 * expects the same Thursday closing time from the second call.
 */
package it.quanolio.shopping.api.util

import android.content.Context
import it.quanolio.shopping.api.UrlProvider
import it.quanolio.shopping.api.createGson
import it.quanolio.shopping.api.createRetrofit
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.model.AppRealm
import it.quanolio.shopping.model.OpeningHoursModel
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class OpeningHoursFacadeTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun hoursFetchedOnceAreServedFromTheCache() {
        val app = RuntimeEnvironment.getApplication()
        val urls = UrlProvider(app)
        val backend = BackendStandIn().start(urls.baseUrl)
        val api = createRetrofit(OkHttpClient(), createGson(), urls.baseUrl + urls.consumerVersion).create(ConsumerApi::class.java)
        // The facade resolves both the Context and the ConsumerApi from Koin, so both are
        // registered before the first call.
        startKoin { modules(module { single<Context> { app }; single { api } }) }

        assertEquals("21:00", OpeningHoursFacade.getAllOpeningHours(app).blockingGet().thursday.closeTime)
        // The row may be written after the first result is returned, so the loop waits for it
        // instead of checking straight away.
        val end = System.currentTimeMillis() + 20000
        while (AppRealm.getRealm(app).where(OpeningHoursModel::class.java).findAll().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
        }
        // With the server stopped, any network request made by the second call would fail, so a
        // matching answer there must come from the stored row.
        backend.stop()

        assertEquals("21:00", OpeningHoursFacade.getAllOpeningHours(app).blockingGet().thursday.closeTime)
    }
}
