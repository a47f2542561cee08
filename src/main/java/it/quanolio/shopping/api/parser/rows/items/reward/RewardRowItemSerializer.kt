/*
 * Gson adapter for RowItem.Reward that hands each JSON object to the Koin-injected
 * RewardItemParser. Null input ends in an exception rather than a null result.
 */
package it.quanolio.shopping.api.parser.rows.items.reward

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import it.quanolio.shopping.api.model.rows.RowItem
import java.lang.reflect.Type

class RewardRowItemSerializer: JsonDeserializer<RowItem.Reward>, KoinComponent {
    private val parser: RewardItemParser by inject()

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): RowItem.Reward? {
        json?.asJsonObject?.let {
            return parser.invoke(it)
        }
        // Reached when json is null, since asJsonObject throws on non-objects.
        throw Exception("Failed parsing RowItem.Reward")
    }
}
