/*
 * Declares the six plural categories a unit word can take, and how each of their strings is
 * resolved from a resource id.
 */
package it.quanolio.shopping.util.pluralization

import androidx.annotation.StringRes
import it.quanolio.shopping.QuanolioApplication

interface PluralString {
    val zero: String
    val one: String
    val two: String
    val few: String
    val many: String

    val other: String

    fun getString(@StringRes stringRes: Int): String {
        // Uses the shared provider first. If the provider is null or returns null, the application
        // context resolves the same id.
        val result = Plural.resourceProvider?.getString(stringRes)
        return result ?: QuanolioApplication.getAppContext().getString(stringRes)
    }
}
