/*
 * Picks which of a unit's six plural forms fits a PluralType. Counted amounts are routed by
 * language code: Polish and Czech have their own rule sets, while English, Danish and every other
 * language use only one and other. NonCounted always yields other, whatever the language.
 */
package it.quanolio.shopping.util.pluralization

import java.util.Locale

fun PluralString.getPluralForm(
    pluralType: PluralType,
    locale: Locale?
): String {

    // A null locale uses the JVM default language. For example, a default of Polish gives "pl" and
    // routes to the Polish rules.
    val lang = locale?.language ?: Locale.getDefault().language

    return when(pluralType) {
        is PluralType.Counted -> {
            when(lang) {
                // Locale(...).language gives the code in the same form as lang, so the comparison
                // matches.
                Locale("en").language -> applyBasicRules(pluralType)
                Locale("da").language -> applyBasicRules(pluralType)
                Locale("pl").language -> applyPolishRules(pluralType)
                Locale("cs").language -> applyCzechRules(pluralType)
                else -> applyBasicRules(pluralType)
            }
        }
        is PluralType.NonCounted -> {
            other
        }
    }
}

private fun PluralString.applyPolishRules(countedType: PluralType.Counted)
                                                                      = when {
    countedType.amount == 0                                           -> zero
    countedType.amount == 1                                           -> one
    // Amounts over 20 ending in 2 to 4 take few, except those ending in 12 to 14. For example, 23
    // gives few, while 13 and 113 fall through to many.
    countedType.amount.endsWith234() && countedType.amount > 20 && countedType.amount % 100 !in 12..14 -> few
    countedType.amount in 2..4                                        -> few
    // Amounts of 5 or more that were not caught above take many. For example, 25 and 112 give
    // many, while 22 gives few.
    countedType.amount in 5..Int.MAX_VALUE                            -> many
    else                                                              -> other
}

/**
 * Unlike the Polish rules, only 2 to 4 take few here. For example, 22 gives many and 0 gives zero.
 */
private fun PluralString.applyCzechRules(countedType: PluralType.Counted)
                                                                      = when(countedType.amount) {
    0                                                                 -> zero
    1                                                                 -> one
    in 2..4                                                           -> few
    in 5..Int.MAX_VALUE                                               -> many
    else                                                              -> other
}

/**
 * Zero takes other, so 0 and 5 give other and only 1 gives one.
 */
private fun PluralString.applyBasicRules(countedType: PluralType.Counted) = when(countedType.amount) {
    1 -> one
    else -> other
}

private fun Int.endsWith234(): Boolean {
    // Reads the last decimal digit, so 142 gives 2 and passes the check.
    val endNum = toString().last().toString().toInt()
    return endNum in 2..4
}
