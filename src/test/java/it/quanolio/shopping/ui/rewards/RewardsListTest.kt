/*
 * Runs OldRewardsListInteractor against the backend with a Realm that already holds guest 1001
 * with no balance set. The test logs in with a client that sends no token, builds a second client
 * that sends the returned token, and registers it in Koin with the rewards and auth modules. The
 * interactor first reports the stored balance and then refreshes the guest and the rewards. The
 * test then checks the categories, the order of items within them, the progress figures and the
 * ids offered for details.
 */
package it.quanolio.shopping.ui.rewards

import android.os.Looper
import io.reactivex.Observable
import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.models.auth.EmailLoginBundle
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.api.UrlProvider
import it.quanolio.shopping.api.createGson
import it.quanolio.shopping.api.createRetrofit
import it.quanolio.shopping.api.quanolio.IQuanolioApi
import it.quanolio.shopping.auth.authAdapterModule
import it.quanolio.shopping.ui.rewards.old.RewardCategoryAll
import it.quanolio.shopping.ui.rewards.old.RewardCategoryCustom
import it.quanolio.shopping.ui.rewards.old.RewardCategoryExclusive
import it.quanolio.shopping.ui.rewards.old.list.reward.RewardViewType
import it.quanolio.shopping.ui.rewards.old.list.reward.RewardsListItem
import it.quanolio.shopping.ui.rewards.old.list.viper.OldRewardsListInteractor
import it.quanolio.shopping.ui.rewards.util.rewardsFacadeModule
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import start.AppStart
import stubs.backend.BackendStandIn

@RunWith(RobolectricTestRunner::class)
class RewardsListTest {
    private val app = RuntimeEnvironment.getApplication()
    private val urls = UrlProvider(app)
    private val backend = BackendStandIn().start(urls.baseUrl)

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
    }

    // The interactor hands its results to the main thread, which runs here as the test's looper.
    private fun <T> Observable<T>.await(): T {
        // The deadline is 5 seconds; if nothing arrives by then, assertNoErrors passes and first()
        // throws on the empty list.
        val observer = test()
        val deadline = System.currentTimeMillis() + 5000
        while (observer.valueCount() == 0 && observer.errorCount() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        observer.assertNoErrors()
        return observer.values().first()
    }

    @Test
    fun theGuestsRewardsAreSortedByCostWithExclusivesAfterTheirHeaderInEachCategory() {
        // The stored guest is read as on a device (the app's unit-test switch hides it).
        ShadowBuild.setFingerprint("device")
        QuanolioRealm.initialize(app)
        // The guest stored at sign-in, before the list refreshes it.
        QuanolioRealm.getRealm().executeTransaction { it.copyToRealmOrUpdate(Guest().apply { id = 1001 }) }
        AppStart.retrofitOnMainThread()
        // Logs in without a token; a second client is then built around the token this returns.
        val anonymous = createRetrofit(OkHttpClient(), createGson(), urls.baseUrl + urls.version).create(IQuanolioApi::class.java)
        val token = anonymous.loginEmail(EmailLoginBundle("anna@example.test", "correct-horse", null)).blockingGet().token
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
        val api = createRetrofit(client, createGson(), urls.baseUrl + urls.version).create(IQuanolioApi::class.java)
        // Koin starts only after the api exists, so the single hands out this authorized client.
        startKoin { modules(rewardsFacadeModule, authAdapterModule, module { single { api } }) }

        val interactor = OldRewardsListInteractor()
        // Before any refresh, the balance comes from the stored guest, whose balance was never
        // set.
        assertEquals(0, interactor.getCurrentBalance())
        assertEquals(40, interactor.updateGuest().await().balance)
        interactor.updateRewards().await()
        // getCurrentBalance now gives the 40 fetched by updateGuest.
        assertEquals(40, interactor.getCurrentBalance())

        val categories = interactor.getCategoryButtonModels()
        // All comes first, then Exclusive, then one custom button each for Food and Leisure.
        assertEquals(listOf(RewardCategoryAll::class, RewardCategoryExclusive::class, RewardCategoryCustom::class, RewardCategoryCustom::class),
            categories.map { it::class })
        assertEquals(listOf("Food", "Leisure"), categories.filterIsInstance<RewardCategoryCustom>().map { it.category.name })

        // Regular rewards by cost (with progress towards each and the points still missing), then the exclusive section.
        val all = interactor.getListItemsForCategory(categories[0])
        assertEquals(listOf(RewardViewType.REGULAR, RewardViewType.REGULAR, RewardViewType.EXCLUSIVE_HEADER, RewardViewType.EXCLUSIVE),
            all.map { it.viewType })
        val rewards = all.filterIsInstance<RewardsListItem.RewardItem>()
        // Each triple is id, progress and missing points. For 702 the figures fit a cost of 60
        // against the balance of 40: 40 * 100 / 60 truncates to 66, and 60 - 40 is 20. Rewards 701
        // and 703 are at 100 with nothing missing.
        assertEquals(listOf(Triple(701, 100, 0), Triple(702, 66, 20), Triple(703, 100, 0)),
            rewards.map { Triple(it.reward.id, it.rewardProgress, it.missingPoints) })
        // The ids for details follow the list's order, with the header left out.
        assertEquals(listOf(701, 702, 703), interactor.getIdsForRewardDetails().toList())

        val exclusive = interactor.getListItemsForCategory(categories[1])
        assertEquals(listOf(703), exclusive.filterIsInstance<RewardsListItem.RewardItem>().map { it.reward.id })
        val leisure = interactor.getListItemsForCategory(categories[3])
        // Leisure holds both the regular reward 702 and the exclusive reward 703.
        assertEquals(listOf(702, 703), leisure.filterIsInstance<RewardsListItem.RewardItem>().map { it.reward.id })
        // Asking for a category's items marks its button as selected, as a freshly read list
        // shows.
        assertEquals(true, interactor.getCategoryButtonModels()[3].selected)
    }
}
