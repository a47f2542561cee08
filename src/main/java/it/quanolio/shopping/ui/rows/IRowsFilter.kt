/*
 * Declares one call that takes rows and returns a filtered list of rows.
 */
package it.quanolio.shopping.ui.rows

import it.quanolio.shopping.api.model.rows.Row

interface IRowsFilter {
    fun filterInvalidRows(unfilteredRows: List<Row>): List<Row>
}
