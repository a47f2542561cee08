/*
 * Provides builder helpers for both film models. Each creates the matching model, applies the
 * caller's initializer, and adds the model to the collector.
 */
package it.quanolio.shopping.ui.rows.types.films

import com.airbnb.epoxy.ModelCollector

public inline fun ModelCollector.filmRowSingleItem(modelInitializer: FilmRowSingleItemBuilder.() -> Unit) {
    val model_ = FilmRowSingleItem_()
    model_.modelInitializer()
    add(model_)
}

public inline fun ModelCollector.filmsRowListItem(modelInitializer: FilmsRowListItemBuilder.() -> Unit) {
    val model_ = FilmsRowListItem_()
    model_.modelInitializer()
    add(model_)
}
