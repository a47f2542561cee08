/*
 * Drives the rewards list. It loads rows through the interactor and records the ids of reward rows
 * after each successful load. It passes rows to the view and drops category rows when the view
 * asks to hide categories. After a view with UI events attaches, extras events set the data URL
 * and category clicks reload the list. Clicking a reward opens its details along with the recorded
 * ids.
 */
package it.quanolio.shopping.ui.rows.types.rewards.list

import com.mvp.core.contract.presenter.MvpPresenter
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.ui.rows.common.AllListUiEvents
import it.quanolio.shopping.ui.rows.common.RewardsListUiEvents
import it.quanolio.shopping.ui.rows.helper.BaseViperListPresenter
import it.quanolio.shopping.ui.rows.types.rewards.list.model.RewardsListItemType
import it.quanolio.shopping.util.subscribeSafe

class RewardsListPresenter: BaseViperListPresenter<RewardsListItemType, RewardsListContract.View, RewardsListContract.Interactor, RewardsListContract.Routing>(),
        MvpPresenter<RewardsListContract.View> {

    /**
     * Read from the view on attach; when true, showItems drops category rows and getLoadingObjects
     * leads with a reward placeholder instead of the category one.
     */
    private var shouldHideCategories: Boolean = false
    /**
     * Stays empty until an ExtrasReceived event arrives; category reloads use whatever value it
     * holds at click time.
     */
    private var dataUrl: String = ""
    /**
     * Reward ids of the last successfully loaded list, in list order, handed to the details screen
     * on click.
     */
    private val listItemsIds: MutableList<Int> = mutableListOf()

    override fun createInteractor(): RewardsListContract.Interactor = RewardsListContract.Module.interactor()

    override fun createRouting(): RewardsListContract.Routing = RewardsListContract.Module.routing()

    /**
     * Always eight placeholders: one leading item chosen by shouldHideCategories, then seven
     * reward placeholders from the loop over 2..8.
     */
    override fun getLoadingObjects(): List<Loadable.LoadingObject<RewardsListItemType>> = mutableListOf<Loadable.LoadingObject<RewardsListItemType>>().apply {
        if (shouldHideCategories) {
            add(rewardLoadingItem as Loadable.LoadingObject<RewardsListItemType>)
        } else {
            add(rewardCategoryLoadingItem as Loadable.LoadingObject<RewardsListItemType>)
        }
        for (i in 2..8) {
            add(rewardLoadingItem as Loadable.LoadingObject<RewardsListItemType>)
        }
    }

    override fun getData(dataUrl: String, extra: String?): Observable<List<RewardsListItemType>> =
        interactor.getItems(dataUrl)
                .subscribeOn(Schedulers.io())
                .updateItemsIdsList()
                .toObservable()

    override fun showItems(items: List<Loadable<RewardsListItemType>>) {
        view?.let { view ->
            val currentItems = if (shouldHideCategories) {
                // Keeps every row except category data and the category placeholder.
                items.filter { item ->
                    when (item) {
                        is Loadable.Data -> item.data !is RewardsListItemType.Categories
                        is Loadable.LoadingObject -> item != rewardCategoryLoadingItem
                    }
                }
            } else {
                items
            }
            view.showItems(currentItems)
        }
    }

    override fun attachView(view: RewardsListContract.View?) {
        super.attachView(view)
        view?.let {
            val uiEvents = view.uiEvents
            if (uiEvents != null) {
                // Only read when the view exposes UI events, so the flag stays false otherwise.
                shouldHideCategories = view.shouldHideCategories()
                listOf(
                        categoryClicked(uiEvents),
                        extrasReceived(uiEvents)
                ).forEach { addSubscription(it) }
            }
        }
    }

    /**
     * Only reward rows navigate; the id list sent along comes from the most recent load.
     */
    override fun handleItemClick(clickedItem: RewardsListItemType) {
        when (clickedItem) {
            is RewardsListItemType.Reward ->
                routing.goToRewardDetails(clickedItem.item.id, listItemsIds.toIntArray())
            else -> Unit
        }
    }

    /**
     * Replaces the ids on each success, e.g. rows [Categories, Reward(5), ExclusiveSeparator,
     * Reward(9)] give [5, 9].
     */
    private fun Single<List<RewardsListItemType>>.updateItemsIdsList() = doOnSuccess { items ->
        listItemsIds.clear()
        listItemsIds.addAll(items.filterIsInstance<RewardsListItemType.Reward>().map { rewards ->
            rewards.item.id
        })
    }

    private fun categoryClicked(uiEvents: Observable<AllListUiEvents>) = uiEvents.ofType(RewardsListUiEvents.CategoryClicked::class.java)
            .subscribeOn(Schedulers.io())
            .filter {
                // Clicking the category that is already selected triggers no reload.
                !it.category.isSelected
            }
            .flatMapSingle {
                // Uses the dataUrl set by extrasReceived; results are sent straight to the view as
                // data rows without the category filtering in showItems.
                interactor.getItems(dataUrl, it.category)
                        .subscribeOn(Schedulers.io())
                        .updateItemsIdsList()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { view?.showItems(it.map { item -> Loadable.Data(item) }) }

    private fun extrasReceived(uiEvents: Observable<AllListUiEvents>) = uiEvents.ofType(AllListUiEvents.ExtrasReceived::class.java)
            .subscribeSafe {
                dataUrl = it.data.dataUrl
            }
}
