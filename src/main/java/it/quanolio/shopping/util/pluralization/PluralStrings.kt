/*
 * Holds one singleton per unit, and each one fills all six plural categories from its own string
 * resources through PluralString.getString. The values are read once, when an object is first
 * touched. Later changes to Plural.resourceProvider or to the device language therefore do not
 * show up in them. Plural.locale only picks which rule chooses among these strings; it does not
 * pick the translation that gets loaded.
 */
package it.quanolio.shopping.util.pluralization

import it.quanolio.shopping.R

sealed class PluralStrings {
    /**
     * All six strings are resolved together during initialization, even though most languages only
     * ever use one and other.
     */
    object Hours: PluralString {
        override val other = getString(R.string.hours_other)
        override val zero  = getString(R.string.hours_zero)
        override val one   = getString(R.string.hours_one)
        override val two   = getString(R.string.hours_two)
        override val few   = getString(R.string.hours_few)
        override val many  = getString(R.string.hours_many)

    }
    object Points: PluralString {
        override val other = getString(R.string.points_other)
        override val zero  = getString(R.string.points_zero)
        override val one   = getString(R.string.points_one)
        override val two   = getString(R.string.points_two)
        override val few   = getString(R.string.points_few)
        override val many  = getString(R.string.points_many)
    }
    object Days: PluralString {
        override val other = getString(R.string.days_other)
        override val zero  = getString(R.string.days_zero)
        override val one   = getString(R.string.days_one)
        override val two   = getString(R.string.days_two)
        override val few   = getString(R.string.days_few)
        override val many  = getString(R.string.days_many)
    }
    object Minutes: PluralString {
        override val other = getString(R.string.minutes_other)
        override val zero  = getString(R.string.minutes_zero)
        override val one   = getString(R.string.minutes_one)
        override val two   = getString(R.string.minutes_two)
        override val few   = getString(R.string.minutes_few)
        override val many  = getString(R.string.minutes_many)
    }
}
