/*
 * Subscribes and unsubscribes shop categories through ShopsSubscriptionsFacade and records the
 * subscribed ids locally. It sends screen start, stop and subscribed-categories analytics to
 * Events. The local set reflects only calls made on this instance, so the logged summary covers
 * choices made since the instance was created.
 */
package it.quanolio.shopping.ui.appIntro.followcategory

import android.content.Context
import com.mvp.core.base.interactor.BaseInteractor
import it.quanolio.androidsdk.models.ShopCategory
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.model.ShopsSubscriptionsFacade
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events

class FollowCategoriesInteractor :
        BaseInteractor(), FollowCategoriesContract.Interactor {
    /**
     * Ids are stored as strings in a set, so duplicates collapse; for example, subscribing 5 twice
     * and unsubscribing once leaves 5 absent.
     */
    private val subscribedCategories: HashSet<String> = HashSet()

    override fun subscribeCategory(context: Context, categoryId: Int, screen: AnalyticsEvent.ScreenEnum) {
        subscribedCategories.add(categoryId.toString())
        ShopsSubscriptionsFacade.subscribeByCategory(categoryId, screen)
    }

    override fun unsubscribeCategory(categoryId: Int, screen: AnalyticsEvent.ScreenEnum) {
        subscribedCategories.remove(categoryId.toString())
        ShopsSubscriptionsFacade.unsubscribeByCategory(categoryId, screen)
    }

    override fun logSubscribedCategories(context: Context) {
        // Ids are joined with commas in no fixed order, for example "3,7", and give an empty
        // string when the set is empty.
        Events.categoriesSubscribed(subscribedCategories.joinToString(","))
    }

    override val shopCategories: List<ShopCategory>
        get() {
            // Queries every ShopCategory row from the Realm given by QuanolioRealm, sorted
            // ascending by name.
            return QuanolioRealm.getRealm().where(ShopCategory::class.java).findAll()
                    .sort("name")

        }

    override fun logStartView(screen: AnalyticsEvent.ScreenEnum) {
        Events.startView(screen)
    }

    override fun logStopView(screen: AnalyticsEvent.ScreenEnum) {
        Events.stopView(screen)
    }

}
