/*
 * Builds and maintains the posts list for its view. getData loads posts, records their ids and
 * appends any extra shops after a mid-section row. It then attaches the locally stored Shop to
 * each extra row and emits the shared listItems list. attachView subscribes to UI events for post
 * clicks and follow toggles. A follow toggle rewrites the matching extra-shop row in listItems and
 * pushes the whole list to the view again, so listItems is shared state between loading and
 * toggling.
 */
package it.quanolio.shopping.ui.rows.types.posts.list

import androidx.annotation.VisibleForTesting
import com.mvp.core.contract.presenter.MvpPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.ui.rows.common.AllListUiEvents
import it.quanolio.shopping.ui.rows.common.PostsListEvents
import it.quanolio.shopping.ui.rows.helper.BaseViperListPresenter
import it.quanolio.shopping.ui.rows.types.posts.list.PostsListContract.Interactor
import it.quanolio.shopping.ui.rows.types.posts.list.PostsListContract.Routing
import it.quanolio.shopping.ui.rows.types.posts.list.PostsListContract.View
import it.quanolio.shopping.util.subscribeSafe

class PostsListPresenter : BaseViperListPresenter<RowItem, View, Interactor, Routing>(), MvpPresenter<View> {

    /**
     * Holds post ids only, never extra shops or the mid-section row; it is the id set handed to
     * routing when a row is clicked.
     */
    private val listItemsIds = mutableListOf<Int>()
    /**
     * The value 2 is VisibleForTesting.PRIVATE, so only tests should touch this list from outside.
     */
    @VisibleForTesting(otherwise = 2)
    val listItems = mutableListOf<RowItem>()

    override fun createRouting(): Routing = PostsListContract.Module.routing()

    override fun createInteractor(): Interactor = PostsListContract.Module.interactor()

    override fun getData(dataUrl: String, extraDataUrl: String?): Observable<List<RowItem>> =
        interactor.getItems(dataUrl)
            .doOnSuccess {
                // The ids and the rows are replaced on every load rather than appended.
                listItemsIds.clear()
                listItemsIds.addAll(it.map { it.id })

                listItems.clear()
                listItems.addAll(it)
            }
            .toObservable()
            .flatMapSingle {
                // A null extraDataUrl becomes an empty string, and the extra request is still
                // made.
                interactor.getExtraPosts(extraDataUrl ?: "")
                    .doOnSuccess {
                        // Extra shops follow the posts, separated by a mid-section row
                        if (it.isNotEmpty()) {
                            // For 3 posts and 2 extra shops the list becomes the 3 posts, one
                            // MidSection and the 2 shops; the second argument is true only when
                            // posts come before it.
                            listItems.add(RowItem.MidSection(Int.MAX_VALUE, listItems.isNotEmpty()))
                            listItems.addAll(it)
                        }
                    }
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess {
                        // The extra rows are the same objects already added to listItems, so
                        // setting shop here also updates the list; shops not stored locally are
                        // set to null.
                        it.map { it.shop = interactor.findShopById(it.id) }
                    }
            }
            .map { listItems }

    override fun handleItemClick(clickedItem: RowItem) {
        // Opens the clicked post with all loaded post ids, so the detail screen can move between
        // them.
        routing.goToPostSingle(clickedItem.id, listItemsIds.toIntArray())
    }

    override fun attachView(view: View?) {
        // When the view or its uiEvents is null, no event subscriptions are made.
        super.attachView(view)
        view?.uiEvents?.let { it ->
            listOf(
                postClicked(it),
                followShop(it)
            ).forEach(::addSubscription)
        }
    }

    private fun postClicked(uiEvents: Observable<AllListUiEvents>) =
        uiEvents.ofType(PostsListEvents.PostItemClicked::class.java)
            .subscribeSafe {
                // Uses the ids carried by the event rather than listItemsIds.
                routing.goToPostSingle(it.postId, it.idsToLoad)
            }

    private fun followShop(uiEvents: Observable<AllListUiEvents>) =
        uiEvents.ofType(PostsListEvents.FollowShopClicked::class.java)
            .filter { it.shop != null }
            .flatMapSingle {
                val shop = it.shop
                if (shop != null) {
                    // A subscribed flag of true unfollows; false or null follows.
                    if (shop.subscribed == true) {
                        interactor.unfollowShopById(shop.id)
                    } else {
                        interactor.followShopById(shop.id)
                    }
                } else {
                    null
                }
            }
            .doOnNext { shop ->

                val oldShop = listItems.filterIsInstance<RowItem.ExtraShops>().find { it.id == shop.id }
                if (oldShop != null) {
                    // Replaces the extra-shop row with a copy carrying the updated flag read from
                    // the shop after the facade call; an id with no matching row leaves the list
                    // unchanged.
                    listItems[listItems.indexOf(oldShop)] = oldShop.copy(isSubscribed = shop.subscribed)
                } else {
                    null
                }
            }
            .map {
                // Wraps every row, not just the changed one, so the view receives the full list
                // again.
                listItems.map { Loadable.Data(it) }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe {
                // Does nothing if the view has been detached by the time the update arrives.
                view?.showItems(it)
            }
}
