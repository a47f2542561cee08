/*
 * Pairs a text message with a Guest object for a check-in reply.
 */
package it.quanolio.shopping.ui.qr.scanner

import it.quanolio.androidsdk.models.Guest

data class QRCheckInResponse(val message: String, val guest: Guest)
