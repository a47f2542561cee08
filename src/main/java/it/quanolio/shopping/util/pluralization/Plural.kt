/*
 * Provides one lookup per unit (hours, minutes, days, points) that returns that unit's plural word
 * for a PluralType. Each lookup passes the shared locale to getPluralForm.
 */
package it.quanolio.shopping.util.pluralization

import it.quanolio.shopping.util.resource.IResourceProvider
import java.util.Locale

sealed class Plural(){
    companion object {
        /**
         * Shared by every lookup. When it is null, getPluralForm falls back to the JVM default
         * language.
         */
        var locale: Locale? = null
        /**
         * Read by PluralString.getString. It must be set before a unit object is first used,
         * because each object's strings are fetched only once.
         */
        var resourceProvider: IResourceProvider? = null

        fun hours(pluralType: PluralType): String {
            return PluralStrings.Hours.getPluralForm(pluralType, locale)
        }
        fun minutes(pluralType: PluralType): String {
            return PluralStrings.Minutes.getPluralForm(pluralType, locale)
        }
        fun days(pluralType: PluralType): String {
            return PluralStrings.Days.getPluralForm(pluralType, locale)
        }
        fun points(pluralType: PluralType): String {
            return PluralStrings.Points.getPluralForm(pluralType, locale)
        }
    }
}
