package it.quanolio.shopping.ui.home.check_in.modal.util

/**
 * Day names for a Calendar day-of-week constant.
 */
interface IDayNamesProvider {
    fun getDayName(day: Int): String
    fun getDayNameShort(day: Int): String
}
