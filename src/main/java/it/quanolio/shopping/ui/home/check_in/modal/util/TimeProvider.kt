/*
 * Supplies the current date and time as a Calendar.
 */
package it.quanolio.shopping.ui.home.check_in.modal.util

import java.util.Calendar

class TimeProvider: ITimeProvider {
    /**
     * Each call returns a new Calendar set to now.
     */
    override fun getToday()= Calendar.getInstance()
}
