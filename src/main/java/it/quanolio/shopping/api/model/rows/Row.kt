/*
 * Models rows as a sealed hierarchy that Gson fills from JSON, with see_all and see_all_extra
 * mapped onto the link fields.
 */
package it.quanolio.shopping.api.model.rows

import com.google.gson.annotations.SerializedName

sealed class Row {
    abstract val id: Int
    abstract val rowType: RowType
    abstract val ratio: Float
    abstract val title: String
    abstract val seeAllUrl: String
    abstract val seeAllExtra: String

    /**
     * Carries one RowItem.
     */
    data class Single(
        override val id: Int,
        override val rowType: RowType,
        override val title: String,
        @SerializedName("see_all")
        override val seeAllUrl: String,
        override val ratio: Float,
        @SerializedName("see_all_extra")
        override val seeAllExtra: String,
        val item: RowItem,
    ) : Row(), DisplayableRow

    /**
     * Carries many items plus a description; items is written as kotlin.collections.MutableList
     * because this nested List class would otherwise be picked.
     */
    data class List(
        override val id: Int,
        override val rowType: RowType,
        override val title: String,
        @SerializedName("see_all")
        override val seeAllUrl: String,
        override val ratio: Float,
        @SerializedName("see_all_extra")
        override val seeAllExtra: String,
        val items: kotlin.collections.MutableList<RowItem>,
        val description: String,
    ) : Row(), DisplayableRow, CallToActionRowItem {
        /**
         * True for five or fewer items: 5 items gives true, 6 gives false.
         */
        override fun shouldShowCallToAction(): Boolean {
            return items.size <= 5
        }
    }


    /**
     * Fixed placeholder with id -1, type UNKNOWN, ratio 0 and empty strings; it is not a
     * DisplayableRow.
     */
    object Unknown : Row() {
        override val id: Int = -1
        override val rowType: RowType = RowType.UNKNOWN
        override val ratio: Float = 0f
        override val title: String = ""
        @SerializedName("see_all")
        override val seeAllUrl: String = ""
        @SerializedName("see_all_extra")
        override val seeAllExtra: String = ""
    }
}
