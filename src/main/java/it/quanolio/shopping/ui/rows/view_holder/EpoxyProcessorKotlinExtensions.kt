/*
 * DSL shortcuts for building rows: each one creates the generated model, runs the caller's
 * initializer on it, and adds it to the collector. For example, controller.callToActionListItem {
 * id("cta") } adds one configured call-to-action model.
 */
package it.quanolio.shopping.ui.rows.view_holder

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.callToActionListItem(modelInitializer: CallToActionListItemBuilder.() -> Unit) {
    add(CallToActionListItem_().apply { modelInitializer() })
}

fun ModelCollector.listRowFooterItem(modelInitializer: ListRowFooterItemBuilder.() -> Unit) {
    add(ListRowFooterItem_().apply { modelInitializer() })
}

fun ModelCollector.listRowTitleItem(modelInitializer: ListRowTitleItemBuilder.() -> Unit) {
    add(ListRowTitleItem_().apply { modelInitializer() })
}

fun ModelCollector.singleRowTitleItem(modelInitializer: SingleRowTitleItemBuilder.() -> Unit) {
    add(SingleRowTitleItem_().apply { modelInitializer() })
}
