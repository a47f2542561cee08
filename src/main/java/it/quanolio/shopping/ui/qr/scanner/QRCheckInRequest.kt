/*
 * Holds a single code string, the whole payload of a check-in request.
 */
package it.quanolio.shopping.ui.qr.scanner

data class QRCheckInRequest(val code: String)
