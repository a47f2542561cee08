/*
 * DSL extensions that create a generated Epoxy model, apply the caller's configuration lambda to
 * it, then add it to the collector.
 */
package it.quanolio.shopping.ui.home.follow_more_shops

import com.airbnb.epoxy.ModelCollector

fun ModelCollector.followShopListItem(modelInitializer: FollowShopListItemBuilder.() -> Unit) {
    add(FollowShopListItem_().apply(modelInitializer))
}

fun ModelCollector.descriptionListItem(modelInitializer: DescriptionListItemBuilder.() -> Unit) {
    add(DescriptionListItem_().apply(modelInitializer))
}
