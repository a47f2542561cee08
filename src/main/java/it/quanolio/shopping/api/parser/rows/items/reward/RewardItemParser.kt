/*
 * Builds a RowItem.Reward from one reward JSON object, using a Koin-injected Gson for the nested
 * categories and thumbnail. The id and cost fields are read directly, so a missing one throws.
 * Categories fall back to an empty list on any parse error.
 */
package it.quanolio.shopping.api.parser.rows.items.reward

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import it.quanolio.androidsdk.models.Media
import it.quanolio.androidsdk.models.Urls
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.parser.rows.getSafeBoolean
import it.quanolio.shopping.api.parser.rows.getSafeString
import java.lang.reflect.Type

class RewardItemParser: KoinComponent {
    val gson: Gson by inject()
    /**
     * The TypeToken keeps the generic List<String> type, which a class literal would lose to
     * erasure.
     */
    val categoriesListType: Type = object : TypeToken<List<String>>() {}.type

    operator fun invoke(jsonObject: JsonObject): RowItem.Reward {
        return RowItem.Reward(
            id = jsonObject["id"].asInt,
            categories = try {
                gson.fromJson(jsonObject["categories"], categoriesListType)
            } catch (error: Exception) {
                emptyList<String>()
            },
            isExclusive = jsonObject.getSafeBoolean("exclusive", false),
            name = jsonObject.getSafeString("name"),
            thumbnail = gson.fromJson(jsonObject["thumbnail"], Media::class.java) ?: Media().apply {
                urls = Urls()
            },
            info = jsonObject.getSafeString("info"),
            cost = jsonObject["cost"].asInt
        )
    }
}
