/*
 * JsonObject extension helpers that read fields tolerantly: a missing or JSON-null field gives a
 * default or null instead of throwing.
 */
@file:JvmName("RowsParserKt")

package it.quanolio.shopping.api.parser.rows

import com.google.gson.JsonObject
import it.quanolio.shopping.api.model.rows.RowItem

/**
 * Catches every Throwable, Errors included, so a failing parse yields RowItem.Unknown rather than
 * aborting the surrounding deserialization.
 */
fun JsonObject.parseRowItemSafe(parsingMethod: (JsonObject) -> RowItem): RowItem =
    try {
        parsingMethod.invoke(this)
    } catch (ignored: Throwable) {
        RowItem.Unknown
    }

/**
 * A present but non-primitive value, such as an object, still throws from asString.
 */
fun JsonObject.getSafeString(field: String, defaultValue: String = ""): String =
    get(field)?.takeIf { !it.isJsonNull }?.asString ?: defaultValue

fun JsonObject.getNullableInt(field: String): Int? =
    get(field)?.takeIf { !it.isJsonNull }?.asInt

fun JsonObject.getSafeBoolean(field: String, defaultValue: Boolean): Boolean =
    get(field)?.takeIf { !it.isJsonNull }?.asBoolean ?: defaultValue
