/*
 * Builds the Gson used to read and write API JSON. Property names map to snake_case keys. Custom
 * adapters handle dynamic demographic fields, search results, rows and the post and reward row
 * items.
 */
package it.quanolio.shopping.api

import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.api.model.demographics.DynamicFieldSerializer
import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.parser.rows.RowsItemSerializer
import it.quanolio.shopping.api.parser.rows.items.post.PostRowItemSerializer
import it.quanolio.shopping.api.parser.rows.items.reward.RewardRowItemSerializer
import it.quanolio.shopping.api.search.deserializer.SearchResponseDeserializer
import it.quanolio.shopping.api.search.model.SearchResult

/**
 * Each adapter applies only to its exact registered type, not to subclasses. With the naming
 * policy, a property createdAt is read from the key created_at.
 */
fun createGson(): Gson = GsonBuilder()
        .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        .registerTypeAdapter(DynamicField::class.java,
                DynamicFieldSerializer())
        .registerTypeAdapter(SearchResult::class.java,
                SearchResponseDeserializer())
        .registerTypeAdapter(Row::class.java,
                RowsItemSerializer())
        .registerTypeAdapter(RowItem.Post::class.java,
                PostRowItemSerializer())
        .registerTypeAdapter(RowItem.Reward::class.java,
                RewardRowItemSerializer())
        .create()
