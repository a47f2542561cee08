/*
 * Builds a RowItem.Post from one JSON object. Most fields go through the tolerant helpers, so
 * absent text becomes an empty string and an absent shop_id stays null. The thumbnail is decoded
 * into Media by an injected Gson, which Koin supplies lazily on first use.
 */
package it.quanolio.shopping.api.parser.rows.items.post

import com.google.gson.Gson
import com.google.gson.JsonObject
import it.quanolio.androidsdk.models.Media
import it.quanolio.androidsdk.models.Urls
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.parser.rows.getNullableInt
import it.quanolio.shopping.api.parser.rows.getSafeString
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PostItemParser: KoinComponent {

    val gson: Gson by inject()

    operator fun invoke(jsonObject: JsonObject): RowItem.Post {
        with(jsonObject) {
            // The id is read without the safe helpers, so a missing or JSON-null id fails here and
            // the exception propagates to the caller.
            return RowItem.Post(
                    id = get("id").asInt,
                    name = getSafeString("name"),
                    // Missing thumbnail falls back to an empty media object
                    thumbnail = gson.fromJson(get("thumbnail"), Media::class.java) ?: Media().apply {
                        // Gson returns null for a missing or JSON-null thumbnail, which selects
                        // this fallback.
                        urls = Urls()
                    },
                    label = getSafeString("label"),
                    shopId = getNullableInt("shop_id"),
                    expires = getSafeString("expires"),
                    pricingPrimary = getSafeString("pricing_primary"),
                    pricingSecondary = getSafeString("pricing_secondary"),
                    author = getSafeString("author"))
        }
    }
}
