/*
 * Gson deserializer for Row that hands the incoming JSON object to an injected RowsParser and
 * returns what it builds.
 */
package it.quanolio.shopping.api.parser.rows

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import it.quanolio.shopping.api.model.rows.Row
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.lang.reflect.Type

class RowsItemSerializer : JsonDeserializer<Row>, KoinComponent {

    /**
     * Resolved lazily by Koin on first use, so the parsers module must be loaded before any
     * deserialization.
     */
    private val parser: RowsParser by inject()

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Row {
        // Only a null element falls back to Row.Unknown.
        return json?.asJsonObject?.let { parser.invoke(it) } ?: Row.Unknown
    }
}
