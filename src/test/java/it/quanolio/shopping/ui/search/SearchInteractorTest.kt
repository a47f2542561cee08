package it.quanolio.shopping.ui.search

import it.quanolio.shopping.R
import it.quanolio.shopping.api.UrlProvider
import it.quanolio.shopping.api.createGson
import it.quanolio.shopping.api.createRetrofit
import it.quanolio.shopping.api.search.ISearchApi
import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.api.search.model.SearchSectionHeader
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

/** Search: the primary type's section first, the other types' groups as related sections. */
@RunWith(RobolectricTestRunner::class)
class SearchInteractorTest {
    private lateinit var backend: BackendStandIn

    @Before
    fun setUp() {
        val urls = UrlProvider(RuntimeEnvironment.getApplication())
        backend = BackendStandIn().start(urls.baseUrl)
        val api = createRetrofit(OkHttpClient(), createGson(), urls.baseUrl).create(ISearchApi::class.java)
        // SearchInteractor() takes no parameters, so the API must be in Koin's global context
        // before the interactor is created.
        startKoin { modules(module { single { api } }) }
    }

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun aQueryFindsThePrimaryTypeAndTheOtherTypesAsRelatedSections() {
        val interactor = SearchInteractor()

        // single() fails unless exactly one result group comes back for the primary type.
        val primary = interactor.makePrimaryRequest("nord", SearchResultType.shops.name).blockingGet().single()
        assertEquals(listOf("Nordic Wear"), primary.items.map { it.title })
        val section = interactor.makeSection(primary)
        // A section is a header holding the localized shops title, followed by the primary group's
        // items in the same order.
        assertEquals(SearchSectionHeader(RuntimeEnvironment.getApplication().getString(R.string.shops_title)), section.first())
        assertEquals(primary.items, section.drop(1))

        // For "day" with shops as the primary type, the related groups must be exactly posts and
        // then activities; shops is not among them.
        val related = interactor.makeRelatedRequest("day", SearchResultType.shops.name).blockingGet()
        assertEquals(listOf(SearchResultType.posts, SearchResultType.activities), related.map { it.group })
    }
}
