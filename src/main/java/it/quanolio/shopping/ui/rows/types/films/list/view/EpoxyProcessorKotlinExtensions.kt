/*
 * Adds a FilmsListItem_ model, set up by the caller's initializer, to the receiver via add.
 */
package it.quanolio.shopping.ui.rows.types.films.list.view

import com.airbnb.epoxy.l0

inline fun l0.filmsListItem(modelInitializer: FilmsListItemBuilder.() -> Unit) {
    val filmsListItem = FilmsListItem_()
    filmsListItem.modelInitializer()
    add(filmsListItem)
}
