package it.quanolio.shopping.ui.home.check_in.modal.util

import java.util.Calendar

/**
 * The source of "now" for the check-in rules; each call returns a new Calendar that the caller may change.
 */
interface ITimeProvider {
    fun getToday(): Calendar
}
