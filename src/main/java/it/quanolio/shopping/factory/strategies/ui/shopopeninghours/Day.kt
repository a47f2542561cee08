/*
 * Holds one day's opening and closing times as plain strings, which are shown exactly as given.
 */
package it.quanolio.shopping.factory.strategies.ui.shopopeninghours

data class Day( val open: String, val close: String )
