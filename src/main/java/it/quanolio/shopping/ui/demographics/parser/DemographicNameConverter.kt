package it.quanolio.shopping.ui.demographics.parser

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Creates a [String] representation of [List]  that represents
 * full name of the user
 *
 * @param firstName first name parameter
 * @param lastName last name parameter
 *
 * @return [List] type as [String]
 */
internal fun CharSequence.createNameString(
    lastName: CharSequence
): String {
    // The TypeToken keeps the List<String> element type for Gson.
    val type = object : TypeToken<List<String>>() {}.type
    // Both parts are trimmed before encoding. For example, " Ann " and "Lee" become ["Ann","Lee"].
    val elements = arrayOf(this.trim().toString(), lastName.trim().toString())
    return Gson().toJson(elements.asList(), type)
}

/**
 * Reads the [String] representation of [List] and creates a [List]
 * that represents parameters of this object
 *
 * @param valuesString [String] to be analyzed
 *
 * @return [List] of [String] representing [FullNameField]
 */
internal fun String.readNameString(): List<String> {
    val type = object : TypeToken<List<String>>() {}.type
    // Malformed JSON makes Gson throw a JsonSyntaxException.
    return Gson().fromJson(this, type)
}
