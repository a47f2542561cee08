/*
 * Label and optional callback for the status panel's action button.
 */
package it.quanolio.shopping.util.status

data class StatusButtonData(
    val text: String,
    val clickAction: (() -> Unit)? = null
)
