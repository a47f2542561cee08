/*
 * Checks getPluralForm on a PluralString whose forms each return their own name, so every
 * assertion reads directly as the form chosen for a count and locale.
 */
package it.quanolio.shopping.util.pluralization

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

/** The plural form chosen for a count, per language. */
class PluralRulesTest {
    private val forms = object : PluralString {
        override val zero = "zero"
        override val one = "one"
        override val two = "two"
        override val few = "few"
        override val many = "many"
        override val other = "other"
    }

    private fun form(language: String, amount: Int) = forms.getPluralForm(PluralType.Counted(amount), Locale(language))

    @Test
    fun polishTakesFewForEndingsTwoToFourButNotTwelveToFourteen() {
        // In Polish, 0 gives zero and 1 gives one. 3 and 22 give few, while 5, 13 and 112 give
        // many. -4 gives few. So endings from 12 to 14, 112 included, fall to many, and a negative
        // count follows its last digits.
        assertEquals(listOf("zero", "one", "few", "many", "many", "few", "many", "few"),
            listOf(0, 1, 3, 5, 13, 22, 112, -4).map { form("pl", it) })
    }

    @Test
    fun czechEnglishAndDanishAndUncountedForms() {
        // In Czech, 22 gives many, unlike in Polish.
        assertEquals(listOf("zero", "one", "few", "many"), listOf(0, 1, 4, 22).map { form("cs", it) })
        // English has no zero or two form here: both 0 and 2 give other.
        assertEquals(listOf("other", "one", "other"), listOf(0, 1, 2).map { form("en", it) })
        assertEquals("one", form("da", 1))
        // An uncounted amount takes other, even in Polish.
        assertEquals("other", forms.getPluralForm(PluralType.NonCounted(), Locale("pl")))
    }
}
