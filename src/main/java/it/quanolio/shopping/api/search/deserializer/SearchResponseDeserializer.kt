/*
 * Turns a search response into a SearchResult. The outer deserializer reads "group" and the
 * "items" array, then builds a private Gson with the inner SearchResultDeserializer registered, so
 * each item is parsed by hand. Both levels share parseResultType.
 */
package it.quanolio.shopping.api.search.deserializer

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import it.quanolio.shopping.api.search.model.SearchResult
import it.quanolio.shopping.api.search.model.SearchResultType
import it.quanolio.shopping.api.search.model.SearchSectionItem
import it.quanolio.shopping.util.cache.Serializer
import java.lang.reflect.Type

class SearchResponseDeserializer : JsonDeserializer<SearchResult> {
    /**
     * Any failure, such as a missing field, JSON null or a name with no matching constant, yields
     * unknown instead of aborting the parse.
     */
    private fun parseResultType(obj: JsonObject, objField: String) = try {
        SearchResultType.valueOf(obj[objField].asString)
    } catch (ex: Exception) {
        SearchResultType.unknown
    }

    /**
     * Inner, so it can reach the outer parseResultType. Id and title are required; an absent or
     * JSON-null thumbnail both become null.
     */
    inner class SearchResultDeserializer : JsonDeserializer<SearchSectionItem> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SearchSectionItem? {
            val obj = json.asJsonObject
            return SearchSectionItem(
                id = obj["id"].asInt,
                title = obj["title"].asString,
                thumbnail = obj["thumbnail"]?.let {
                    if (it.isJsonNull) {
                        null
                    } else {
                        it.asString
                    }
                },
                type = parseResultType(obj, "type")
            )
        }
    }


    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SearchResult {
        val obj = json.asJsonObject
        val items: JsonArray = obj["items"].asJsonArray

        // The Gson is rebuilt on every call, and items are re-serialized to text before Serializer
        // parses them back.
        val gson = GsonBuilder()
            .registerTypeAdapter(SearchSectionItem::class.java, SearchResultDeserializer())
            .create()

        return SearchResult(
            items = Serializer.fromJson<List<SearchSectionItem>>(gson, items.toString()),
            group = parseResultType(obj, "group")
        )
    }
}
