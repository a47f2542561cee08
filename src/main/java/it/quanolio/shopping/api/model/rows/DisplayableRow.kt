package it.quanolio.shopping.api.model.rows

/**
 * Marks the rows that have content to show.
 */
interface DisplayableRow
