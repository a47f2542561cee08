/*
 * Drives the category-following onboarding screen. On attach it fills the view with one item per
 * interactor category, then turns the view's click, done and lifecycle streams into interactor
 * calls. Each emission goes through a small private helper, and the done stream also hands control
 * to routing, which leaves for the main screen. Every subscription is registered through
 * addSubscription, and every view access is a null-safe call.
 */
package it.quanolio.shopping.ui.appIntro.followcategory

import android.content.Context

import com.mvp.core.base.presenter.BaseMvpPresenter
import com.mvp.core.contract.presenter.MvpPresenter

import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.subscribeSafe

class FollowCategoriesPresenter : BaseMvpPresenter<
        FollowCategoriesContract.View,
        FollowCategoriesContract.Interactor,
        FollowCategoriesContract.Routing>(),
        MvpPresenter<FollowCategoriesContract.View> {

    /**
     * Adds the items in the interactor's category order and only then asks the view to present
     * them, so the full set is in place first; an empty category list still ends in
     * presentAllItems.
     */
    private fun createCategoryItems() {
        interactor.shopCategories.forEach { category ->
            view?.addCategoryItem(category)
        }
        view?.presentAllItems()
    }

    /**
     * Logs the subscribed categories before routing, because goToMain starts the main activity and
     * finishes the current one.
     */
    private fun finishOnboarding(context: Context) {
        interactor.logSubscribedCategories(context)
        routing.goToMain()
    }

    /**
     * The pair carries the clicked item's context as first and its category id as second.
     */
    private fun subscribeCategory(ctxCatId: Pair<Context, Int>, screen: AnalyticsEvent.ScreenEnum) {
        interactor.subscribeCategory(ctxCatId.first, ctxCatId.second, screen)
    }

    private fun unsubscribeCategory(ctxCatId: Pair<Context, Int>, screen: AnalyticsEvent.ScreenEnum) {
        interactor.unsubscribeCategory(ctxCatId.second, screen)
    }


    override fun createInteractor() = FollowCategoriesContract.Module.interactor()

    override fun createRouting() = FollowCategoriesContract.Module.routing()

    override fun attachView(view: FollowCategoriesContract.View?) {
        super.attachView(view)

        createCategoryItems()

        // A click on an unchecked item follows that category, and a click on a checked item
        // unfollows it.
        addSubscription(view?.uncheckedCategoryItemClicked?.subscribeSafe {
            subscribeCategory(it, view.screen)
        })
        addSubscription(view?.checkedCategoryItemClicked?.subscribeSafe {
            unsubscribeCategory(it, view.screen)
        })

        addSubscription(view?.doneButtonClicked?.subscribeSafe {
            finishOnboarding(it)
        })

        addSubscription(view?.onStartCalled?.subscribeSafe {
            interactor.logStartView(view.screen)
        })

        addSubscription(view?.onStopCalled?.subscribeSafe {
            interactor.logStopView(view.screen)
        })
    }
}
