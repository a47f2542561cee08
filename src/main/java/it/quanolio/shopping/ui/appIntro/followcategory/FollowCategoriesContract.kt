/*
 * Declares the view, interactor and routing roles of the follow-categories screen, plus a Module
 * companion that supplies the interactor and routing. The view accepts category items and exposes
 * taps and lifecycle events as Observables. The interactor exposes the stored categories and the
 * subscription and analytics calls. The routing leads on to the main screen. Module returns the
 * interactor or routing held by BaseModule when one is set, and otherwise builds a fresh default
 * on each call.
 */
package it.quanolio.shopping.ui.appIntro.followcategory

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import com.mvp.core.contract.view.MvpRouterContext
import com.mvp.core.contract.view.MvpView
import io.reactivex.Observable
import it.quanolio.androidsdk.models.ShopCategory
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.util.events.AnalyticsEvent

interface FollowCategoriesContract {
    interface View : MvpView {

        fun addCategoryItem(category: ShopCategory)
        fun presentAllItems()
        /**
         * Each emission pairs a Context with a category id.
         */
        val uncheckedCategoryItemClicked: Observable<Pair<Context, Int>>
        val checkedCategoryItemClicked: Observable<Pair<Context, Int>>
        val doneButtonClicked: Observable<Context>
        override fun getArgs(): Bundle

        @NonNull
        override fun getContext(): Context
        val onStartCalled: Observable<Int>
        val onStopCalled: Observable<Int>
        val screen:AnalyticsEvent.ScreenEnum

    }

    interface Interactor : com.mvp.core.contract.interactor.MvpInteractor {

        fun subscribeCategory(context: Context, categoryId: Int, screen: AnalyticsEvent.ScreenEnum)
        fun unsubscribeCategory(categoryId: Int, screen: AnalyticsEvent.ScreenEnum)
        fun logSubscribedCategories(context: Context)
        fun logStopView(screen : AnalyticsEvent.ScreenEnum)
        fun logStartView(screen : AnalyticsEvent.ScreenEnum)
        /**
         * Categories to offer on the screen.
         */
        val shopCategories:List<ShopCategory>


        override fun attach()
        override fun detach(retainInstance: Boolean)

    }

    interface Routing : com.mvp.core.contract.routing.MvpRouting<Activity> {
        fun goToMain()

        override fun attach(routerContext: MvpRouterContext)
        override fun detach(retainInstance: Boolean)
        @Nullable
        override fun getRelatedContext(): Context?
        override fun isContextAttached(): Boolean
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor {
                // A non-null interactor held by BaseModule takes precedence over a new
                // FollowCategoriesInteractor.
                return interactor ?: FollowCategoriesInteractor()
            }

            override fun routing(): Routing {
                // The same rule applies here: a stored routing wins, and otherwise a new
                // FollowCategoriesRouting is built.
                return routing ?: FollowCategoriesRouting()
            }
        }
    }
}
