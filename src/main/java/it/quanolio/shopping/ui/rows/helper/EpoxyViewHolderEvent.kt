/*
 * Events about a row's view holders: being bound to an item or changing visibility state, each
 * keyed by the holder's hash code.
 */
package it.quanolio.shopping.ui.rows.helper

import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.ui.common.event.UiEvent

sealed class EpoxyViewHolderEvent<T : Loadable<*>> : UiEvent {

    data class Bound<T : Loadable<*>>(
        val holderHashCode: Int,
        val item: T
    ) : EpoxyViewHolderEvent<T>()

    data class VisibilityChanged<T : Loadable<*>>(
            val holderHashCode: Int,
            val item: T,
            val visibilityStateInt: Int
    ) : EpoxyViewHolderEvent<T>()
}
