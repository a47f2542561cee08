/*
 * Turns a scanner success message into display text by swapping its points placeholder for
 * pluralized points wording, and returns the raw message unchanged on any failure.
 */
package it.quanolio.shopping.ui.qr.di

import it.quanolio.shopping.util.pluralization.Plural
import it.quanolio.shopping.util.pluralization.PluralType

class QRScannerMessageDecoder : IQRScannerMessageDecoder {

    override fun decodeSuccessMessage(rawMessage: String): String =
            try {
                // Replaces the "[POINTS=n]" placeholder with the pluralized points text
                val pointsRegex = Regex("""\[POINTS=\d+]""")
                // With no match, the !! throws and the catch below returns the input; for "Got
                // [POINTS=5]" the number 5 is pluralized, and every placeholder is replaced with
                // the text for that first number.
                pointsRegex.find(rawMessage)!!.value
                        .let { Regex("""\d+""").find(it)?.value?.toInt()!! }
                        .let { Plural.points(PluralType.Counted(it)) }
                        .let {
                            pointsRegex.replace(rawMessage, it)
                        }
            } catch (ex: Exception) {
                rawMessage
            }
}
