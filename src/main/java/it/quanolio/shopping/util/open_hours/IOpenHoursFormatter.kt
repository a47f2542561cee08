/*
 * Turns opening hours given as a JSON string, possibly null, into display text.
 */
package it.quanolio.shopping.util.open_hours

interface IOpenHoursFormatter {
    fun formatOpeningHours(jsonOpenHours: String?): String
}
