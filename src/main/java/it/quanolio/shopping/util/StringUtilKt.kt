/*
 * Compares trimmed strings with an English collator at primary strength, so case and accent
 * differences are ignored.
 */
@file:JvmName("StringUtilKt")

package it.quanolio.shopping.util

import java.text.Collator
import java.util.Locale

fun String.equalsIgnoreMarks(other: String): Boolean {
    val collator = Collator.getInstance(Locale.ENGLISH)
    collator.strength = Collator.PRIMARY
    return collator.compare(this.trim(), other.trim()) == 0
}
