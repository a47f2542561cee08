package it.quanolio.shopping.ui.posts

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import c.h.a.b.d.a
import c.h.a.b.d.b_2
import e.a.Observable
import it.quanolio.androidsdk.models.Post
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.home.ListTrackingView

/**
 * Ties together the view, interactor and routing of the posts screen.
 */
interface ShopPostsContract {
    interface Interactor : c.h.a.b.a.b_2 {
        override fun attach()
        override fun detach(isFinishing: Boolean)

        val hasFiltersEnabled: Boolean
        fun setHasFiltersEnabled(hasFilter: Boolean)

        fun getPostsToDisplay(activity: Activity): List<Post>
        fun startView(post: Post)
        fun stopView(post: Post, context: Context)

        fun shouldShowReservationOnboarding(): Boolean
        fun logReservationGuideStarted()
        fun logReservationGuideSkipped()
        fun markReservationGuideDone()

    }

    interface Routing : c.h.a.b.c.b_2<Activity> {
        override fun attach(view: a)
        override fun detach(isFinishing: Boolean)
        fun getRelatedContext(): Context?
        fun isContextAttached(): Boolean

        fun goToShopList()
        fun showReservationIntro()
    }

    interface View : b_2, ListTrackingView<Post> {

        /**
         * Each emits once per user action. The presenter reacts to the event, not to the value.
         */
        val noContentButtonClicked: Observable<Int>
        val noFilterContentButtonClicked: Observable<Int>
        val showReservationIntroClicked: Observable<Int>
        val skipReservationIntroClicked: Observable<Int>
        val fragmentActivity: FragmentActivity?

        fun setupPostList(posts: List<Post>)
        fun showNoPostsToShowLayout()
        fun showReservationGuideBottomSheet()
        fun showNoFilteredPostsToShowLayout()
        fun showFilterBottomSheetDialog()

        override fun getContext(): Context

        override fun getArgs(): Bundle?

    }

    class Module {
        /**
         * Returns the instance already held by BaseModule when set. Otherwise it creates a new one
         * on every call.
         */
        companion object : BaseModule<ShopPostsContract.Interactor, ShopPostsContract.Routing>() {

            override fun interactor(): ShopPostsContract.Interactor {
                return interactor ?: ShopPostsInteractor()
            }

            override fun routing(): ShopPostsContract.Routing {
                return routing ?: PostsRouting()
            }
        }
    }
}
