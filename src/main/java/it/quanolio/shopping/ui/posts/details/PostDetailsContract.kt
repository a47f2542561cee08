/*
 * Declares the view, interactor and routing interfaces for post details, each narrowing a generic
 * details interface to Post. The interactor adds shop lookup, middle-button destination and click
 * logging, and the routing adds moves to a shop's details or posts. The Module companion returns
 * whatever BaseModule's getInteractor or getRouting provides and only builds a new
 * PostDetailsInteractor or PostDetailsRouting when that value is null.
 */
package it.quanolio.shopping.ui.posts.details

import android.content.Context
import android.os.Bundle
import com.mvp.core.contract.view.MvpRouterContext
import it.quanolio.androidsdk.models.Post
import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.model.NavResult
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.base.detailsnav.ViperDetailsView
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsInteractor
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsRouting

interface PostDetailsContract {
    interface View : ViperDetailsView<Post> {
        override fun getContext(): Context
        override fun getArgs(): Bundle
    }

    interface Interactor : IViperDetailsInteractor<Post> {
        override fun detach(retainInstance: Boolean)
        override fun attach()
        /**
         * The implementation returns null when no shop is found for the post.
         */
        fun getShopForPost(post: Post): Shop?
        fun middleButtonDestination(post: Post): NavResult?
        fun logMiddleButtonClicked(post: Post)
    }

    interface Routing : IViperDetailsRouting<android.app.Activity> {
        override fun detach(retainInstance: Boolean)
        override fun getRelatedContext(): Context?
        override fun isContextAttached(): Boolean
        override fun attach(routerContext: MvpRouterContext)
        fun goToShopDetails(shop: Shop)
        fun goToShopPosts(shop: Shop)
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            /**
             * A non-null value from getInteractor takes precedence over the default
             * implementation.
             */
            override fun interactor(): Interactor = getInteractor() ?: PostDetailsInteractor()
            override fun routing(): Routing = getRouting() ?: PostDetailsRouting()
        }
    }
}
