/*
 * Shows active Realm Shop records in a RecyclerView, sorted by name and optionally narrowed by a
 * name substring and by category ids. Setting either filter rebuilds one Realm query from both
 * stored filters and swaps its results in with updateData, while the base adapter keeps the list
 * live as Realm changes. Each bind wires a follow overlay that toggles subscription and a row
 * click whose target ShopNavigator decides. Every whole-dataset change pushes the current item
 * count to datasetUpdatedObservable until unregisterAdapterDataObserver is called.
 */
package it.quanolio.shopping.ui.shops

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import io.reactivex.subjects.PublishSubject

import io.realm.Case
import io.realm.OrderedRealmCollection
import io.realm.Realm
import io.realm.RealmRecyclerViewAdapter

import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.R
import it.quanolio.shopping.model.NavResult
import it.quanolio.shopping.model.ShopNavigator
import it.quanolio.shopping.model.ShopsSubscriptionsFacade
import it.quanolio.shopping.ui.shops.details.ShopDetailsContract
import it.quanolio.shopping.ui.shops.shopposts.startShopPosts
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.shop.ShopListItemManager
import it.quanolio.shopping.util.shop.ShopViewManager

/**
 * The two true flags make the base adapter listen to Realm changes and also refresh rows when an
 * object is modified in place.
 */
class ShopRecyclerViewAdapter(
        private val activity: Activity,
        private val screen: AnalyticsEvent.ScreenEnum,
        shops: OrderedRealmCollection<Shop>
) : RealmRecyclerViewAdapter<Shop, ShopRecyclerViewAdapter.ShopHolder>(shops, true, true), ShopViewManager {
    private val shopListItemManager = ShopListItemManager()

    /**
     * Obtained once at construction and shared by filter queries and follow actions.
     */
    private val realm: Realm = QuanolioRealm.getRealm()

    /**
     * Both filters are remembered so that changing one re-queries with the other still applied.
     */
    private var categoriesIdsFilter: Array<Int>? = null

    private var nameFilter: String? = null

    fun setCategoriesIdsFilter(categoriesIdsFilter: Array<Int>) {
        this.categoriesIdsFilter = categoriesIdsFilter
        filterResults(nameFilter, categoriesIdsFilter)
    }

    fun setNameFilter(nameFilter: String) {
        this.nameFilter = nameFilter
        filterResults(nameFilter, categoriesIdsFilter)
    }

    /**
     * Emits the item count after each onChanged, for example when a filter swaps in new results.
     */
    val datasetUpdatedObservable: PublishSubject<Int> = PublishSubject.create<Int>()

    inner class ShopHolder(private val mView: View) : RecyclerView.ViewHolder(mView) {
        private var tvShopName: TextView = mView.findViewById(it.quanolio.storcenternord.R.id.tv_shop_title)
        var tvFollowing: TextView = mView.findViewById(R.id.tv_shop_follow)
        var ivShopFollow: ImageView = mView.findViewById(R.id.iv_shop_check_mark)
        var ivShopLogo: ImageView = mView.findViewById(R.id.iv_shop_logo)
        var vFollowClickOverlay: View = mView.findViewById(R.id.follow_button_click_overlay)

        // Listeners are reassigned on every bind because holders are recycled across positions.
        fun bind(shop: Shop) {
            this@ShopRecyclerViewAdapter.setupShopView(this.mView, shop)
            this@ShopRecyclerViewAdapter.followListener(this)
            this@ShopRecyclerViewAdapter.shopClickListener(this)
        }
    }

    /**
     * Only onChanged is overridden, so item-range notifications emit nothing.
     */
    private val changesObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            super.onChanged()
            datasetUpdatedObservable.onNext(itemCount)
        }
    }

    init {
        registerAdapterDataObserver(changesObserver)
    }


    /**
     * Example: name "  Cafe " with an empty category array becomes "cafe", giving a
     * case-insensitive name match only; with both filters absent every active shop is shown.
     */
    private fun filterResults(inputString: String?, categoriesIds: Array<Int>?) {
        // The predicate trims spaces and all control characters at both ends.
        val filterString = inputString?.toLowerCase()?.trim { it <= ' ' }

        // A string that is blank after trimming counts as no name filter.
        val hasFilterInput = filterString != null && "" != filterString
        // An empty array is treated the same as no category filter.
        val hasCategoriesFiltering = categoriesIds != null && categoriesIds.isNotEmpty()
        val filterByString = hasFilterInput && !hasCategoriesFiltering
        val filterByNameAndCategoriesIds = hasFilterInput && hasCategoriesFiltering

        val filterByIds = !hasFilterInput && hasCategoriesFiltering

        var query = realm
                .where(Shop::class.java).equalTo("active", true).sort("name")

        query = if (filterByNameAndCategoriesIds) {
            // Matches a shop if any of its linked categories has one of the given ids.
            query.contains("name", filterString!!, Case.INSENSITIVE)
                    .`in`("shopcategories.id", categoriesIds)
        } else
            if (filterByString) {
                query.contains("name", filterString!!, Case.INSENSITIVE)
            } else if (filterByIds) {
                query.`in`("shopcategories.id", categoriesIds)
            } else {
                query
            }

        // Replacing the collection triggers onChanged and thus a new count on the observable.
        updateData(query.findAll())
    }

    private fun followListener(holder: ShopHolder) {
        // The shop is captured at bind time; a later click acts on that object.
        val relatedShop = data!![holder.adapterPosition]

        holder.vFollowClickOverlay.setOnClickListener {
            handleFollowClick(relatedShop)
        }
    }

    private fun handleFollowClick(shop: Shop) {
        // Reads the subscribed flag at click time, so repeated taps alternate subscribe and
        // unsubscribe.
        if (!shop.subscribed) {
            ShopsSubscriptionsFacade.subscribeShop(realm, shop, screen)
        } else {
            ShopsSubscriptionsFacade.unsubscribeShop(realm, shop, screen)
        }
    }

    private fun shopClickListener(holder: ShopHolder) {
        val relatedShop = data!![holder.adapterPosition]
        val result = ShopNavigator(relatedShop).navResult()
        when (result) {
            NavResult.NONE -> {
                // Clearing the listener stops a recycled row from keeping an earlier shop's
                // action.
                holder.itemView.setOnClickListener(null)
                holder.itemView.isClickable = false
            }
            NavResult.DETAILS -> {
                holder.itemView.isClickable = true
                holder.itemView.setOnClickListener {
                    // Passes the ids of all currently listed shops in display order, or null if
                    // there is no data.
                    ShopDetailsContract.Module.startModule(activity, relatedShop, data?.map { it.id }?.toIntArray())
                }
            }
            NavResult.POSTS -> {
                holder.itemView.isClickable = true
                holder.itemView.setOnClickListener {
                    activity.startShopPosts(relatedShop)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        // If reading the size throws IllegalStateException the list reports zero rows; null data
        // still throws.
        return try {
            data!!.size
        } catch (e: IllegalStateException) {
            0
        }
    }

    /**
     * Call when the adapter is discarded so the count stops being emitted.
     */
    fun unregisterAdapterDataObserver() {
        super.unregisterAdapterDataObserver(changesObserver)
    }

    override fun onBindViewHolder(holder: ShopHolder, position: Int) {
        val shop = data!![position]
        holder.bind(shop)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShopHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.shops_list_item, parent, false)
        return ShopHolder(view)
    }

    /**
     * Ids are row positions, so a shop's id changes when filtering moves it.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun setupShopView(view: View, shop: Shop) {
        shopListItemManager.setupShopView(view, shop)
    }

    override fun updateFollowButton(view: View, shop: Shop) {
        shopListItemManager.updateFollowButton(view, shop)
    }
}
