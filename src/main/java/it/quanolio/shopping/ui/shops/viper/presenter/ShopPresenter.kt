/*
 * Turns a view's stream of UI events into interactor work, view updates and navigation through
 * routing. When a view attaches, each private method filters the shared uiEvents observable down
 * to one ShopEvent type and builds its own chain. Interactor calls happen before
 * observeOn(AndroidSchedulers.mainThread()), and view calls happen after it. Every resulting
 * Disposable is handed to addSubscription, so its lifetime follows the base presenter's
 * subscription handling. The view is always read through a nullable reference, so a null view
 * turns each update into a no-op.
 */
package it.quanolio.shopping.ui.shops.viper.presenter

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.factory.strategies.ui.uistrategy.shops.ShopListViewType
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.shops.viper.ShopContract
import it.quanolio.shopping.ui.shops.viper.event.ShopEvent
import it.quanolio.shopping.ui.shops.viper.mapper.ShopCategoryMapper
import timber.log.Timber
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ShopPresenter :
    com.mvp.core.base.presenter.BaseMvpPresenter<ShopContract.View, ShopContract.Interactor, ShopContract.Routing>(), ShopContract.Presenter,
    KoinComponent {

    /**
     * Resolved lazily by Koin on first use, which happens inside the categories chain.
     */
    private val shopMapper: ShopCategoryMapper by inject()

    /**
     * subscribeOn(Schedulers.io()) only moves the subscription. Operators before observeOn run on
     * whichever thread the event source emits on.
     */
    private fun introShopSubscribedEvent(uiEvents: Observable<UiEvent>?) =
        uiEvents?.ofType(ShopEvent.IntroShopsSubscribedEvent::class.java)
            ?.subscribeOn(Schedulers.io())
            ?.subscribe({
                interactor.logIntroShopsSubscribed()
            }, {
                Timber.e(it, "an error occurred while logging intro shops event")
            })

    private fun loadShopCategoriesEvent(uiEvents: Observable<UiEvent>?) =
        uiEvents?.ofType(ShopEvent.LoadShopCategoriesData::class.java)
            ?.map {
                // Pairs the requested list type with the mapped categories, so the subscriber can
                // choose the arrow and expansion state after rendering.
                return@map it.listType to shopMapper(interactor.loadShopCategories())
            }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                view?.showShopCategories(it.second)
                when (it.first) {
                    // Expanded shows the expanded arrow and opens every category, and collapsed
                    // does the reverse. Any other list type hides the expand-all button.
                    ShopListViewType.CATEGORIES_EXPANDED -> {
                        view?.showExpandedArrow()
                        view?.expandAll()
                    }
                    ShopListViewType.CATEGORIES_COLLAPSED -> {
                        view?.showCollapsedArrow()
                        view?.collapseAll()
                    }
                    else -> view?.hideExpandAllButton()
                }
            }, {
                Timber.e(it, "an error occurred while loading data")
            })

    /**
     * Uses observeOn(io) rather than subscribeOn, so loadShops is moved to the io scheduler for
     * each event.
     */
    private fun loadShopListEvent(uiEvents: Observable<UiEvent>?) =
        uiEvents?.ofType(ShopEvent.LoadShopListData::class.java)
            ?.observeOn(Schedulers.io())
            ?.map { interactor.loadShops() }
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                view?.showShopList(it)
                // A flat shop list has no categories to expand, so the expand-all button is
                // hidden.
                view?.hideExpandAllButton()
            }, Timber::e)

    /**
     * Reports the category as fully followed only when every active shop is subscribed. For
     * example, 3 subscribed of 3 active passes true, while 2 of 3 passes false.
     */
    private fun updateFollowStateCategoryEvent(uiEvents: Observable<UiEvent>?) =
        uiEvents?.ofType(ShopEvent.UpdateCategoryFollowStateEvent::class.java)
            ?.map { (shopCategory, subscribedShops) ->
                return@map interactor.handleShopCategoryClick(
                    shopCategory,
                    subscribedShops == shopCategory.activeShops.size
                )
            }
            ?.doOnNext { view?.updateData() }
            ?.map { (shopCategory, isFollowed) ->
                interactor.trackCategoryFollow(shopCategory, isFollowed)
                // The value returned here becomes the emission, which the empty onNext ignores.
                interactor.handleShopSubscription(shopCategory, isFollowed)
            }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({}, {
                // An error terminates this subscription, so later category follow events go
                // unhandled until attachView runs again.
                Timber.e(it, "an error occurred while subscribing from shop category")
            })

    private fun updateFollowStateShopEvent(uiEvents: Observable<UiEvent>?) =
        uiEvents?.ofType(ShopEvent.UpdateShopFollowStateEvent::class.java)
            ?.map { it.shop }
            ?.map { interactor.handleShopClick(it) }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({
                view?.updateData()
            }, {
                Timber.e(it, "an error occurred while subscribing shop")
            })

    /**
     * Has no scheduler, so routing.startSearch runs on the thread that emitted the event.
     */
    private fun startSearchEvent(uiEvents: Observable<UiEvent>?) =
        uiEvents?.ofType(ShopEvent.StartSearchEvent::class.java)
            ?.subscribe({
                routing.startSearch()
            }, {
                Timber.e(it, "an error occurred while starting search")
            })

    /**
     * Fetches the shop id list alongside the clicked shop, so routing receives both in one call.
     */
    private fun shopClickEvent(uiEvents: Observable<UiEvent>?) =
        uiEvents?.ofType(ShopEvent.ShopClickUiEvent::class.java)
            ?.map { it.shop }
            ?.map { it to interactor.getShopIds() }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ (shop, shopIds) ->
                routing.openShop(shop, shopIds)
            }, {
                Timber.e(it, "an error occurred while opening shop")
            })

    /**
     * Tracks the expand or collapse, then asks the view whether any category is still expanded. A
     * null view yields null, which takes the collapsed-arrow branch because only true shows the
     * expanded arrow.
     */
    private fun logCategoryEvent(uiEvents: Observable<UiEvent>?) =
        uiEvents?.ofType(ShopEvent.ExpandCategoryEvent::class.java)
            ?.doOnNext { interactor.trackCategoryExpandEvent(it.shopCategory, it.isExpanded) }
            ?.map { view?.hasExpandedItems() }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe({ hasExpandedItems ->
                if (hasExpandedItems == true) {
                    view?.showExpandedArrow()
                } else {
                    view?.showCollapsedArrow()
                }
            }, {
                Timber.e(it, "An error occurred while tracking category expand event")
            })

    private fun shopFollowSkipEvent(uiEvents: Observable<UiEvent>?) =
        uiEvents?.ofType(ShopEvent.ShopFollowSkipEvent::class.java)
            ?.subscribeOn(Schedulers.io())
            ?.subscribe({
                interactor.logShopFollowSkipEvent()
            }, {
                Timber.e(it, "an error occurred while skipping shop follow event")

            })

    /**
     * The event's flag describes the current state. True collapses everything and false expands
     * everything, so the same button toggles.
     */
    private fun toggleExpansionForListUiEvent(uiEvents: Observable<UiEvent>?) =
        uiEvents?.ofType(ShopEvent.ToggleExpansionForList::class.java)
            ?.map { it.hasExpandedItems }
            ?.doOnNext { interactor.trackExpandAllEvent(it) }
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribeBy(onError = {
                Timber.e(it)
            }, onNext = {
                if (it) {
                    view?.collapseAll()
                    view?.showCollapsedArrow()
                } else {
                    view?.expandAll()
                    view?.showExpandedArrow()
                }
            })

    override fun attachView(view: ShopContract.View?) {
        super.attachView(view)
        // Each entry is null when the view or its uiEvents is null. All ten chains subscribe
        // separately to the same observable.
        val disposables = listOf(
            loadShopCategoriesEvent(view?.uiEvents),
            loadShopListEvent(view?.uiEvents),
            updateFollowStateCategoryEvent(view?.uiEvents),
            updateFollowStateShopEvent(view?.uiEvents),
            startSearchEvent(view?.uiEvents),
            shopClickEvent(view?.uiEvents),
            logCategoryEvent(view?.uiEvents),
            introShopSubscribedEvent(view?.uiEvents),
            shopFollowSkipEvent(view?.uiEvents),
            toggleExpansionForListUiEvent(view?.uiEvents)
        )
        disposables.forEach { addSubscription(it) }
    }

    /**
     * Comes from the contract module's factory rather than Koin injection.
     */
    override fun createInteractor(): ShopContract.Interactor = ShopContract.Module.interactor()

    override fun createRouting(): ShopContract.Routing = ShopContract.Module.routing()
}
