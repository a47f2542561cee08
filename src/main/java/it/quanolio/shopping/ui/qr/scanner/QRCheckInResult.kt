/*
 * Reports a check-in outcome as Success or Error, each carrying only a message string.
 */
package it.quanolio.shopping.ui.qr.scanner

sealed class QRCheckInResult {
    data class Success(val message: String): QRCheckInResult()
    data class Error(val message: String): QRCheckInResult()
}
