/*
 * Gson deserializer for RowItem.Post that delegates the whole object to the injected
 * PostItemParser.
 */
package it.quanolio.shopping.api.parser.rows.items.post

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import it.quanolio.shopping.api.model.rows.RowItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.lang.reflect.Type

class PostRowItemSerializer : JsonDeserializer<RowItem.Post>, KoinComponent {

    private val parser: PostItemParser by inject()

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): RowItem.Post {
        // Unlike the row deserializer, there is no fallback here: a null element throws, and
        // parser failures pass through uncaught.
        return parser.invoke(json?.asJsonObject ?: throw Exception("Failed parsing RowItem.Post"))
    }
}
