/*
 * Removes rows that cannot be shown: unknown rows, single rows with an unknown item, and non-POSTS
 * list rows that have no items once their unknown items are dropped.
 */
package it.quanolio.shopping.ui.rows

import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.model.rows.RowType

object RowsFilter : IRowsFilter {
    override fun filterInvalidRows(unfilteredRows: List<Row>): List<Row> {
        val rowIsUnknown: (Row) -> Boolean = { row -> row is Row.Unknown }
        val singleRowHasUnknownItem: (Row) -> Boolean = { row -> row is Row.Single && row.item == RowItem.Unknown }
        // POSTS list rows are kept even when they are empty.
        val listRowHasNoItems: (Row) -> Boolean = { row -> row is Row.List && row.rowType != RowType.POSTS && row.items.isEmpty() }

        // Removes unknown items from list rows in place
        val filterUnknownListItems: (Row) -> Row = { row ->
            if (row is Row.List) {
                row.items.removeAll { it is RowItem.Unknown }
            }
            row
        }

        // Unknown items are stripped before the emptiness check. For example, a non-POSTS list
        // holding two unknown items ends with zero items and is dropped.
        return unfilteredRows
                .filterNot(rowIsUnknown)
                .filterNot(singleRowHasUnknownItem)
                .map { filterUnknownListItems(it) }
                .filterNot(listRowHasNoItems)
    }
}
