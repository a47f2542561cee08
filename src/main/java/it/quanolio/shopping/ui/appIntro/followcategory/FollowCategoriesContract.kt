package it.quanolio.shopping.ui.appIntro.followcategory

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import c.h.a.b.d.a
import c.h.a.b.d.b_2
import e.a.p
import it.quanolio.androidsdk.models.ShopCategory
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.util.events.AnalyticsEvent

/**
 * Groups the view, interactor and routing contracts of the follow-categories screen.
 */
interface FollowCategoriesContract {
    interface View : b_2 {

        fun addCategoryItem(category: ShopCategory)
        fun presentAllItems()
        /**
         * Each pair carries the Context and the id of the clicked category.
         */
        val uncheckedCategoryItemClicked: p<Pair<Context, Int>>
        val checkedCategoryItemClicked: p<Pair<Context, Int>>
        val doneButtonClicked: p<Context>
        fun getArgs(): Bundle

        @NonNull
        override fun getContext(): Context
        val onStartCalled: p<Int>
        val onStopCalled: p<Int>
        val screen:AnalyticsEvent.ScreenEnum

    }

    interface Interactor : c.h.a.b.a.b_2 {

        fun subscribeCategory(context: Context, categoryId: Int, screen: AnalyticsEvent.ScreenEnum)
        fun unsubscribeCategory(categoryId: Int, screen: AnalyticsEvent.ScreenEnum)
        fun logSubscribedCategories(context: Context)
        fun logStopView(screen : AnalyticsEvent.ScreenEnum)
        fun logStartView(screen : AnalyticsEvent.ScreenEnum)
        val shopCategories:List<ShopCategory>


        override fun attach()
        override fun detach(finishing: Boolean)

    }

    interface Routing : c.h.a.b.c.b_2<Activity> {
        fun goToMain()

        override fun attach(routerContext: a)
        override fun detach(finishing: Boolean)
        @get:Nullable
        val relatedContext: Context?
        val isContextAttached: Boolean
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Uses the instance held by BaseModule when set; otherwise every call builds a new
             * default, and the same holds for routing.
             */
            override fun interactor(): Interactor {
                return super.interactor ?: FollowCategoriesInteractor()
            }

            override fun routing(): Routing {
                return super.routing ?: FollowCategoriesRouting()
            }
        }
    }
}
