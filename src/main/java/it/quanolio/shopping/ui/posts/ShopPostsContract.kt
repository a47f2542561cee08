/*
 * Declares the MVP contract for the posts screen: the Interactor supplies posts, the filter flag,
 * view tracking and reservation-guide onboarding; Routing navigates; and the View exposes tap
 * events and renders the list or empty states. Module's companion hands out the configured
 * interactor and routing, falling back to the default implementations.
 */
package it.quanolio.shopping.ui.posts

import android.app.Activity
import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.mvp.core.contract.view.MvpRouterContext
import com.mvp.core.contract.view.MvpView
import io.reactivex.Observable
import it.quanolio.androidsdk.models.Post
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.home.ListTrackingView

interface ShopPostsContract {
    interface Interactor : com.mvp.core.contract.interactor.MvpInteractor {
        override fun attach()
        override fun detach(retainInstance: Boolean)

        val hasFiltersEnabled: Boolean
        fun setHasFiltersEnabled(hasFilter: Boolean)

        /**
         * The activity decides the source: the shop's posts inside ShopPostsActivity, otherwise
         * the inbox; the default implementation returns an empty list instead of throwing.
         */
        fun getPostsToDisplay(activity: Activity?): List<Post>
        fun startView(post: Post)
        /**
         * The default implementation casts this context to Activity.
         */
        fun stopView(post: Post, context: Context)

        fun shouldShowReservationOnboarding(): Boolean
        fun logReservationGuideStarted()
        fun logReservationGuideSkipped()
        fun markReservationGuideDone()

    }

    interface Routing : com.mvp.core.contract.routing.MvpRouting<Activity> {
        override fun attach(view: MvpRouterContext)
        override fun detach(retainInstance: Boolean)
        override fun getRelatedContext(): Context?
        override fun isContextAttached(): Boolean

        fun goToShopList()
        fun showReservationIntro()
    }

    interface View : MvpView, ListTrackingView<Post> {

        /**
         * The fragment emits the constant 1 on each of these; only the occurrence carries meaning.
         */
        val noContentButtonClicked: Observable<Int>
        val noFilterContentButtonClicked: Observable<Int>
        val showReservationIntroClicked: Observable<Int>
        val skipReservationIntroClicked: Observable<Int>
        /**
         * Null whenever the view is not attached to an activity.
         */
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
        companion object : BaseModule<ShopPostsContract.Interactor, ShopPostsContract.Routing>() {

            /**
             * Returns the stored interactor when one is set; otherwise a new ShopPostsInteractor
             * is created on each call and not stored by this method.
             */
            override fun interactor(): ShopPostsContract.Interactor {
                return interactor ?: ShopPostsInteractor()
            }

            override fun routing(): ShopPostsContract.Routing {
                return routing ?: PostsRouting()
            }
        }
    }
}
