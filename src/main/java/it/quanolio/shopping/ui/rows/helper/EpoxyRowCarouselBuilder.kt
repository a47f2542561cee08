/*
 * Gathers child Epoxy models for one carousel and passes the growing list to the wrapped model
 * after every add.
 */
package it.quanolio.shopping.ui.rows.helper

import com.airbnb.epoxy.EpoxyModel
import com.airbnb.epoxy.ModelCollector

class EpoxyRowCarouselBuilder(internal val rowModel: RowCarouselModel_ = RowCarouselModel_()) :
    ModelCollector, RowCarouselModelBuilder by rowModel {
    private val models = mutableListOf<EpoxyModel<*>>()

    override fun add(model: EpoxyModel<*>) {
        models.add(model)
        rowModel.models(models)
    }
}
