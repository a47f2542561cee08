/*
 * Adds a date-button click event, carrying the clicked button's model, to the shared list UI
 * events.
 */
package it.quanolio.shopping.ui.rows.common

import it.quanolio.shopping.ui.home.movies.common.DateButtonModel

sealed class FilmsListUiEvents : AllListUiEvents() {
    data class DaysItemClicked(val buttonModel: DateButtonModel): FilmsListUiEvents()
}
