/*
 * Contract for turning a raw scanner success message into display text.
 */
package it.quanolio.shopping.ui.qr.di

interface IQRScannerMessageDecoder {
    fun decodeSuccessMessage(rawMessage: String): String
}
