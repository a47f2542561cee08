/*
 * Adds a carousel model, configured by the given initializer, to this collector.
 */
package it.quanolio.shopping.ui.rows.helper

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.rowCarousel(modelInitializer: RowCarouselModelBuilder.() -> Unit) {
    add(
        RowCarouselModel_().apply(modelInitializer)
    )
}
