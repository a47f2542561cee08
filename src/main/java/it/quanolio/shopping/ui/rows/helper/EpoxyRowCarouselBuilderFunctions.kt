/*
 * Runs the builder block on a fresh carousel builder, adds the resulting carousel model here and
 * returns it.
 */
@file:JvmName("EpoxyRowCarouselBuilderKt")

package it.quanolio.shopping.ui.rows.helper

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.rowCarouselBuilder(builder: EpoxyRowCarouselBuilder.() -> Unit): RowCarouselModel_ {
    val model = EpoxyRowCarouselBuilder()
    return model.apply(builder).rowModel.also {
        add(it)
    }
}
