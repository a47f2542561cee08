/*
 * Lets a ModelCollector build either activity model inline: each function creates the underscore
 * model, runs the initializer on it, then adds it to the collector.
 */
package it.quanolio.shopping.ui.rows.types.activities

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.activitiesRowListItem(modelInitializer: ActivitiesRowListItemBuilder.() -> Unit) {
  add(ActivitiesRowListItem_().apply { modelInitializer() })
}

fun ModelCollector.activityRowSingleItem(modelInitializer: ActivityRowSingleItemBuilder.() -> Unit) {
  add(ActivityRowSingleItem_().apply { modelInitializer() })
}
