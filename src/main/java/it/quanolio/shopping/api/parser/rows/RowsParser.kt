/*
 * Turns one JSON row object into a Row model. It reads "row_type" into a RowType, then builds
 * either a single-item row from "item" or a list row from "items". Each item is handed to a
 * per-type parser: post and reward items go to injected parsers, while activity and film items are
 * built here, with Gson decoding the thumbnail. Any exception during parsing makes the whole row
 * Row.Unknown. The parsers and Gson are resolved from Koin lazily, on first use.
 */
package it.quanolio.shopping.api.parser.rows

import com.google.gson.Gson
import com.google.gson.JsonObject
import it.quanolio.androidsdk.models.Media
import it.quanolio.androidsdk.models.Urls
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.model.rows.RowType
import it.quanolio.shopping.api.parser.rows.items.post.PostItemParser
import it.quanolio.shopping.api.parser.rows.items.reward.RewardItemParser
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class RowsParser : KoinComponent {

    private val postItemParser: PostItemParser by lazy { get() }

    private val rewardItemParser: RewardItemParser by lazy { get() }

    private val gson: Gson by lazy { get() }

    /**
     * Catching Throwable means a missing required field, such as "row_type", "id" or "ratio",
     * yields Row.Unknown instead of crashing the caller.
     */
    operator fun invoke(jsonObject: JsonObject): Row = try {
        when (val rowType = getRowType(jsonObject)) {
            RowType.UNKNOWN -> Row.Unknown
            else -> parseRow(jsonObject, rowType)
        }
    } catch (ex: Throwable) {
        Row.Unknown
    }

    fun parsePostItem(jsonObject: JsonObject): RowItem = postItemParser(jsonObject)

    fun parseRewardItem(jsonObject: JsonObject): RowItem = rewardItemParser(jsonObject)

    /**
     * "id" is required, because asInt on an absent key throws. A null thumbnail from Gson, as when
     * the key is missing, becomes an empty Media with empty Urls so the field is never null.
     */
    fun parseActivityItem(jsonObject: JsonObject): RowItem =
        RowItem.Activity(
            id = jsonObject["id"].asInt,
            name = jsonObject.getSafeString("name"),
            thumbnail = gson.fromJson(jsonObject["thumbnail"], Media::class.java)
                ?: Media().apply { urls = Urls() },
            date = jsonObject.getSafeString("formatted_time")
        )

    /**
     * Film items follow the same rules as activity items: "id" is required and the thumbnail falls
     * back to an empty Media.
     */
    fun parseFilmItem(jsonObject: JsonObject): RowItem =
        RowItem.Film(
            id = jsonObject["id"].asInt,
            title = jsonObject.getSafeString("title"),
            thumbnail = gson.fromJson(jsonObject["thumbnail"], Media::class.java)
                ?: Media().apply { urls = Urls() },
            poster = jsonObject.getSafeString("poster"),
            url = jsonObject.getSafeString("url")
        )

    private fun getRowType(
        jsonObject: JsonObject
    ): RowType {
        // Accepts either the serialized name or the enum constant name. Constants are checked in
        // declaration order and the first match wins. If nothing matches, the result is UNKNOWN.
        RowType.values().forEach {
            if (it.serializedName == jsonObject["row_type"].asString ||
                it.name == jsonObject["row_type"].asString
            ) return it
        }
        return RowType.UNKNOWN
    }

    /**
     * Only the singular row types map to an item here. A plural type passed in would produce
     * RowItem.Unknown.
     */
    private fun getSingleRowItem(jsonObject: JsonObject, rowType: RowType): RowItem =
        with(jsonObject.get("item").asJsonObject) {
            parseRowItemSafe {
                when (rowType) {
                    RowType.ACTIVITY -> parseActivityItem(this)
                    RowType.FILM -> parseFilmItem(this)
                    RowType.REWARD -> parseRewardItem(this)
                    RowType.POST -> parsePostItem(this)
                    else -> RowItem.Unknown
                }
            }
        }

    private fun getListRowItems(jsonObject: JsonObject, rowType: RowType): List<RowItem> =
        when (rowType) {
            RowType.ACTIVITIES -> getListRowItems<RowItem.Activity>(jsonObject)
            RowType.FILMS -> getListRowItems<RowItem.Film>(jsonObject)
            RowType.POSTS -> getListRowItems<RowItem.Post>(jsonObject)
            // Reward category rows reuse the reward item parser, so both types produce reward
            // items.
            RowType.REWARDS,
            RowType.REWARD_CATEGORY -> getListRowItems<RowItem.Reward>(jsonObject)
            else -> ArrayList()
        }

    private inline fun <reified T : RowItem> getListRowItems(jsonObject: JsonObject): List<RowItem> =
        // Without an "items" array the row shows placeholder items
        if (!jsonObject.has("items"))
            /**
             * With "items" absent, four loading placeholders of type T are returned, for example
             * four Film.loadingObject entries for a FILMS row.
             */
            getLoadingItems<T>(4)
        else jsonObject.get("items").asJsonArray
            .map { it.asJsonObject }
            .map { listItemJson ->
                listItemJson.parseRowItemSafe {
                    // T is reified, so its class can be compared at runtime. The same kind of
                    // parser is then applied to every element of the array.
                    when (T::class) {
                        RowItem.Activity::class -> parseActivityItem(it)
                        RowItem.Film::class -> parseFilmItem(it)
                        RowItem.Reward::class -> parseRewardItem(it)
                        RowItem.Post::class -> parsePostItem(it)
                        else -> throw Exception("T must be an instance of RowItem")
                    }
                }
            }
            .toList()

    private inline fun <reified T : RowItem> getLoadingItems(count: Int): List<RowItem> =
        ArrayList<RowItem>().apply {
            // The range is inclusive, so count 4 adds four entries and count 0 adds none.
            for (i in 1..count) {
                add(
                    when (T::class) {
                        RowItem.Activity::class -> RowItem.Activity.loadingObject
                        RowItem.Film::class -> RowItem.Film.loadingObject
                        RowItem.Post::class -> RowItem.Post.loadingObject
                        RowItem.Reward::class -> RowItem.Reward.loadingObject
                        else -> throw Exception("T must be an instance of RowItem")
                    } as T
                )
            }
        }

    /**
     * The shared fields are read before branching on the type. A missing "id" or "ratio" therefore
     * throws even for a valid row type, and invoke turns that into Row.Unknown.
     */
    private fun parseRow(jsonObject: JsonObject, rowType: RowType): Row =
        with(jsonObject) {
            val id = get("id").asInt
            val title = getSafeString("title")
            val seeAll = getSafeString("see_all")
            val ratio = get("ratio").asFloat
            val seeAllExtra = getSafeString("see_all_extra")
            val description = getSafeString("description")
            when (rowType) {
                RowType.ACTIVITY,
                RowType.FILM,
                RowType.REWARD,
                RowType.POST ->
                    Row.Single(
                        id = id,
                        rowType = rowType,
                        title = title,
                        seeAllUrl = seeAll,
                        ratio = ratio,
                        seeAllExtra = seeAllExtra,
                        item = getSingleRowItem(this, rowType)
                    )
                // Only list rows carry the description. Their items are copied into a mutable
                // list.
                RowType.ACTIVITIES,
                RowType.POSTS,
                RowType.FILMS,
                RowType.REWARDS,
                RowType.REWARD_CATEGORY ->
                    Row.List(
                        id = id,
                        rowType = rowType,
                        title = title,
                        seeAllUrl = seeAll,
                        ratio = ratio,
                        seeAllExtra = seeAllExtra,
                        items = getListRowItems(this, rowType).toMutableList(),
                        description = description
                    )
                else -> Row.Unknown
            }
        }
}
