package it.quanolio.shopping.main

/**
 * Holds the title and message text shown by a dialog.
 */
class DialogTexts(
    val title: String,
    val message: String)
