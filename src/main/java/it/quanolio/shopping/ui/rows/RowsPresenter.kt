package it.quanolio.shopping.ui.rows

import androidx.annotation.VisibleForTesting

import it.quanolio.shopping.api.model.rows.Row
import it.quanolio.shopping.api.model.rows.RowItem
import it.quanolio.shopping.api.model.rows.RowType

/**
 * Changes each row's items in place and returns the same list. A CallToAction is added only to
 * POSTS rows that hold no loading placeholder.
 */
@VisibleForTesting
fun List<Row.List>.addCallToActionToPostsIfNeeded(): List<Row.List> {
  forEach {
    if (it.rowType == RowType.POSTS &&
      it.items.none { item -> item == RowItem.Post.loadingObject } && it.shouldShowCallToAction()) {
      it.items.add(RowItem.CallToAction)
    }
  }

  return this
}
