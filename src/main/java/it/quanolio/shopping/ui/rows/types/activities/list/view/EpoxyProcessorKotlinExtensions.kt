/*
 * Creates an ActivitiesListItem_ model, runs the caller's initializer on it, then adds it to the
 * collector.
 */
package it.quanolio.shopping.ui.rows.types.activities.list.view

import com.airbnb.epoxy.ModelCollector

public inline fun ModelCollector.activitiesListItem(modelInitializer: ActivitiesListItemBuilder.() -> Unit) {
    val model_ = ActivitiesListItem_()
    model_.modelInitializer()
    add(model_)
}
