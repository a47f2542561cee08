package it.quanolio.shopping.util.cache

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class Serializer {
    companion object {
        // inline needed to get reified type (not lost during compilation)
        inline fun <reified T> fromJson(gson: Gson, json: String): T = gson.fromJson(json, object: TypeToken<T>() {}.type)
        /**
         * Builds a default Gson on each call; pass a configured one for custom settings.
         */
        inline fun <reified T> fromJson(json: String): T = fromJson(Gson(), json)
    }
}
