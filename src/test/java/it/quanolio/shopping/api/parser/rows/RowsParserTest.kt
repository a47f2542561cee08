/*
 * Sends real Retrofit calls to a BackendStandIn at the app's base URL and checks how the parsers
 * in parsersModule turn rows responses into Row and RowItem objects. Koin and the backend are
 * started before each test and stopped after it, so no test inherits another's global context or
 * server.
 */
package it.quanolio.shopping.api.parser.rows

import it.quanolio.shopping.api.UrlProvider
import it.quanolio.shopping.api.createGson
import it.quanolio.shopping.api.createRetrofit
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.api.parser.parsersModule
import it.quanolio.shopping.api.quanolio.ConsumerApi
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.backend.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class RowsParserTest {

    private lateinit var backend: BackendStandIn
    private lateinit var api: ConsumerApi

    @Before
    fun setUp() {
        val urls = UrlProvider(RuntimeEnvironment.getApplication())
        backend = BackendStandIn().start(urls.baseUrl)
        // The second module supplies a Gson to anything in parsersModule that asks Koin for one.
        startKoin { modules(parsersModule, module { single { createGson() } }) }
        // The consumer API is built on the base URL plus urls.consumerVersion, unlike the
        // IQuanolioApi in ContentServicesTest, which uses urls.version.
        api = createRetrofit(OkHttpClient(), createGson(), urls.baseUrl + urls.consumerVersion)
            .create(ConsumerApi::class.java)
    }

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun rowsResponseBecomesRows() {
        // blockingGet waits for the Single, so the assertions below run on a completed result.
        val initial = api.getInitialHomeRows("home").blockingGet()

        val single = initial[0] as Row.Single
        assertEquals(RowType.POST, single.rowType)
        // The first row is a single post row, and its item is expected to be a post from shop 31.
        assertEquals(31, (single.item as RowItem.Post).shopId)
        // A list row sent without items shows four placeholders until its content arrives.
        assertEquals(List(4) { RowItem.Post.loadingObject }, (initial[1] as Row.List).items)

        // The second call requests the contents of rows 82 and 83 as a comma-separated id list.
        // The first returned row should list posts 401 and 403 in that order, and the second
        // should start with an activity whose date has been formatted as day, month and time
        // range.
        val content = api.getHomeRows("82,83").blockingGet()
        assertEquals(listOf(401, 403), (content[0] as Row.List).items.map { it.id })
        assertEquals("5 June 10:00 - 14:00", ((content[1] as Row.List).items[0] as RowItem.Activity).date)
    }
}
