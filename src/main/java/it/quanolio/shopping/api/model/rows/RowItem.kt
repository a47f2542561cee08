/*
 * Models the item kinds a row can hold as a closed set of subclasses that share an integer id.
 * Activity, Post, Reward and Film each carry a companion loadingObject with id LOADING_ITEM_ID and
 * empty, zero or default fields, so a placeholder has the same type as real data. The singletons
 * Unknown and CallToAction report that id too.
 */
package it.quanolio.shopping.api.model.rows

import com.google.gson.annotations.SerializedName
import it.quanolio.androidsdk.models.Media
import it.quanolio.androidsdk.models.Shop

sealed class RowItem {

    companion object {
        /**
         * Unknown, CallToAction and every loadingObject share this id, so id alone cannot tell
         * them apart.
         */
        const val LOADING_ITEM_ID = -1
    }

    abstract val id: Int

    object Unknown : RowItem() {
        override val id = LOADING_ITEM_ID
    }

    object CallToAction : RowItem() {
        override val id = LOADING_ITEM_ID
    }

    /**
     * The JSON key formatted_time fills date, which stays as received text rather than a parsed
     * time.
     */
    data class Activity(
        override val id: Int,
        val name: String,
        val thumbnail: Media,
        @SerializedName("formatted_time")
        val date: String,
    ) : RowItem() {
        companion object {
            val loadingObject =
                Activity(
                    id = LOADING_ITEM_ID,
                    name = "",
                    thumbnail = Media(),
                    date = "",
                )
        }
    }

    data class Post(
        override val id: Int,
        val name: String,
        val thumbnail: Media,
        val label: String,
        val shopId: Int?,
        val pricingPrimary: String,
        val pricingSecondary: String,
        val expires: String,
        val author: String,
    ) : RowItem() {
        companion object {
            /**
             * Unlike the other fields, shopId is set to LOADING_ITEM_ID rather than null, even
             * though its type allows null.
             */
            val loadingObject =
                Post(
                    id = LOADING_ITEM_ID,
                    name = "",
                    thumbnail = Media(),
                    label = "",
                    shopId = LOADING_ITEM_ID,
                    pricingPrimary = "",
                    pricingSecondary = "",
                    expires = "",
                    author = "",
                )
        }
    }

    /**
     * The JSON key exclusive maps to isExclusive. The placeholder has cost 0 and no categories.
     */
    data class Reward(
        override val id: Int,
        val categories: List<String>,
        @SerializedName("exclusive")
        val isExclusive: Boolean,
        val name: String,
        val cost: Int,
        val info: String,
        val thumbnail: Media,
    ) : RowItem() {
        companion object {
            val loadingObject =
                Reward(
                    id = LOADING_ITEM_ID,
                    categories = emptyList(),
                    isExclusive = false,
                    name = "",
                    cost = 0,
                    info = "",
                    thumbnail = Media(),
                )
        }
    }

    data class Film(
        override val id: Int,
        val title: String,
        val url: String,
        val thumbnail: Media,
        val poster: String,
    ) : RowItem() {
        companion object {
            val loadingObject =
                Film(
                    id = LOADING_ITEM_ID,
                    title = "",
                    url = "",
                    thumbnail = Media(),
                    poster = "",
                )
        }
    }

    /**
     * This kind has no loadingObject. shop is a var that defaults to null, so it can be attached
     * after construction. Because shop is a constructor property, it takes part in equals and
     * hashCode, so their results change once it is set.
     */
    data class ExtraShops(
        val type: String,
        override val id: Int,
        val name: String,
        val logo: Media?,
        val posts: List<Post>,
        val isSubscribed: Boolean = false,
        var shop: Shop? = null,
    ) : RowItem()

    data class MidSection(override val id: Int, val userFollowsShops: Boolean) : RowItem()
}
