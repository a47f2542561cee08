/*
 * Events a list fragment sends upward: extras arrived, retry tapped, or an item tapped, with data
 * attached.
 */
package it.quanolio.shopping.ui.rows.common

import it.quanolio.shopping.api.model.rows.Loadable

sealed class AllListUiEvents {
    data class ExtrasReceived(val data:ListFragmentData): AllListUiEvents()
    data class TryAgainClicked(val data:ListFragmentData): AllListUiEvents()
    data class ItemClicked<T : Loadable<*>>(val item:T): AllListUiEvents()
}
