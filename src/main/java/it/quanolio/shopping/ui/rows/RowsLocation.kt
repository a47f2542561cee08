/*
 * Screens that can host rows; requestString is sent to the API.
 */
package it.quanolio.shopping.ui.rows

enum class RowsLocation(val requestString: String) {
  HOME("home"),
  REWARDS("rewards")
}
