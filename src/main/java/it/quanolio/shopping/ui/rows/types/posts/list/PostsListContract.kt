/*
 * Declares the VIPER-style contract for a posts list screen. The view supplies arguments and a
 * context to an Epoxy list. The interactor loads post rows and extra-shop rows per page type as
 * Single streams, and follows or unfollows shops. The routing opens a single post together with a
 * set of post ids, and the Module companion hands out the interactor and routing.
 */
package it.quanolio.shopping.ui.rows.types.posts.list

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.mvp.core.contract.routing.MvpRouting
import com.mvp.core.contract.view.MvpRouterContext

import io.reactivex.Single

import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.rows.helper.ViperEpoxyListInteractor
import it.quanolio.shopping.ui.rows.helper.ViperEpoxyListView

interface PostsListContract {

	interface View : ViperEpoxyListView<RowItem> {

		override fun getArgs(): Bundle?
		override fun getContext(): Context
	}

	interface Interactor : ViperEpoxyListInteractor<RowItem> {

		override fun attach()
		override fun detach(retainInstance: Boolean)

		/**
		 * The page type string picks which posts are loaded; getExtraPosts uses the same key for
		 * the shop groups.
		 */
		fun getItems(pageType: String): Single<List<RowItem.Post>>
		fun getExtraPosts(pageType: String): Single<List<RowItem.ExtraShops>>
		fun followShopById(id: Int): Single<Shop>
		fun unfollowShopById(id: Int): Single<Shop>
		/**
		 * Unlike the other shop calls it is synchronous and nullable, so callers must handle a
		 * missing shop.
		 */
		fun findShopById(id: Int): Shop?
	}

	interface Routing : MvpRouting<Activity> {

		override fun attach(target: MvpRouterContext)
		override fun detach(retainInstance: Boolean)

		override fun isContextAttached(): Boolean
		override fun getRelatedContext(): Context?

		fun goToPostSingle(postId: Int, ids: IntArray)
	}

	class Module {

		companion object : BaseModule<Interactor, Routing>() {

			override fun interactor(): Interactor {
				// Builds a new PostsListInteractor only when the inherited interactor is null; the
				// result is returned but not stored here.
				return interactor ?: PostsListInteractor()
			}

			override fun routing(): Routing {
				// Same fallback as interactor(): a new PostsListRouting only when no routing is
				// already set.
				return routing ?: PostsListRouting()
			}
		}
	}
}
