/*
 * Turns the screen's stream of UI events into actions. When a view attaches, one subscription per
 * event type is built from the view's event observable and handed to addSubscription. The OnCreate
 * path sets up the toolbar and list, logs a screen start, loads the shops for the row and caches
 * them in shops. The click and follow paths then read and patch that cache. Navigation goes
 * through routing and data work through interactor, both supplied by the two factory overrides at
 * the end.
 */
package it.quanolio.shopping.ui.home.follow_more_shops

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.ofType
import io.reactivex.schedulers.Schedulers

import it.quanolio.androidsdk.models.Shop
import it.quanolio.shopping.model.NavResult
import it.quanolio.shopping.model.ShopNavigator
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.util.subscribeSafe

class FollowMoreShopsPresenter : com.mvp.core.base.presenter.BaseMvpPresenter<FollowMoreShopsContract.View,
                                                FollowMoreShopsContract.Interactor,
                                                FollowMoreShopsContract.Routing>
                                 (), com.mvp.core.contract.presenter.MvpPresenter<FollowMoreShopsContract.View> {

    /**
     * Local cache of the last loaded shops. It is replaced as a whole on each successful load and
     * patched in place after a follow toggle. Its ids feed the details navigation list.
     */
    val shops = mutableListOf<Shop>()

    override fun attachView(view: FollowMoreShopsContract.View?) {
        super.attachView(view)
        // If the view or its uiEvents is null, let yields null and no subscription is added.
        view?.uiEvents?.let {
            listOf(
                onCreate(it),
                goToShop(it),
                closeClicked(it),
                searchClicked(it),
                stopScreenTracking(it),
                followUnfollowShop(it)

            )
        }
                ?.forEach { addSubscription(it) }
    }

    /**
     * Observed on the main thread because finishing the activity touches the UI.
     */
    private fun closeClicked(uiEvents: Observable<UiEvent>) =
            uiEvents.ofType<FollowMoreShopsEvents.CloseClicked>()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeSafe {
                        routing.finishActivity()
                    }

    private fun searchClicked(uiEvents: Observable<UiEvent>) =
            uiEvents.ofType<FollowMoreShopsEvents.SearchClicked>()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeSafe {
                        routing.goToSearch()
                    }

    private fun onCreate(uiEvents: Observable<UiEvent>) =
            uiEvents.ofType<FollowMoreShopsEvents.OnCreate>()
                .filter { it.rowId != -1 }
                .doOnNext {
                    view?.configToolbarWithTitle(it.rowTitle)
                }
                .doOnNext {
                    // The logo flag is asked of the interactor before this row's shops are loaded.
                    view?.setupList(interactor.anyShopHasLogo(), it.rowTitle)
                }
                .doOnNext {
                    interactor.logScreenStartEvent()
                }
                .flatMapSingle {
                    // keep a local copy of the loaded shops
                    interactor.getShops(it.rowId)
                            .doOnSuccess {
                                // Clearing before addAll replaces the cache, so a repeated
                                // OnCreate does not append duplicates.
                                shops.clear()
                                shops.addAll(it)
                            }
                }
                .subscribeSafe {
                    view?.showShops(it)
                }

    private fun goToShop(uiEvents: Observable<UiEvent>) =
            uiEvents.ofType<FollowMoreShopsEvents.ShopClicked>()
                    .subscribeSafe {
                        // Only DETAILS and POSTS navigate; any other result leaves the click
                        // without effect.
                        when (ShopNavigator(it.shop).navResult()) {
                            // Passes every cached shop id in load order, e.g. shops with ids 4, 9,
                            // 2 give [4, 9, 2].
                            NavResult.DETAILS -> routing.goToShopDetails(it.shop, shops.map { it.id }.toIntArray())
                            NavResult.POSTS   -> routing.goToShopPosts(it.shop)
                            else              -> {
                            }
                        }
                    }

    /**
     * Runs on io with no main-thread hop, since it only logs the row type and id.
     */
    private fun stopScreenTracking(uiEvents: Observable<UiEvent>) = uiEvents.ofType<FollowMoreShopsEvents.OnStop>()
            .subscribeOn(Schedulers.io())
            .subscribeSafe {
                interactor.logScreenStopEvent(it.rowType, it.rowId)
            }

    private fun followUnfollowShop(uiEvents: Observable<UiEvent>) = uiEvents.ofType<FollowMoreShopsEvents.ShopFollowClicked>()
            .flatMapSingle {
                // The request follows the shop's current flag: unsubscribed shops are followed and
                // subscribed ones unfollowed. The resulting shop is written over the cached entry
                // with the same id.
                if (!it.shop.subscribed) {
                    interactor.subscribeToShop(it.shop.id)
                }
                else {
                    interactor.unsubscribeFromShop(it.shop.id)
                }
            }
            // replace the stored shop with the updated one
            .map { shops[shops.indexOf(shops.find { old -> old.id == it.id })] = it }
            .subscribeSafe {
             // After the assignment in map the emitted value is Unit, so the whole cached list is
             // shown again.
             view?.showShops(shops)
            }

    /**
     * Supplies the interactor and routing from the contract's Module.
     */
    override fun createInteractor() = FollowMoreShopsContract.Module.interactor()
    override fun createRouting() = FollowMoreShopsContract.Module.routing()
}
