/*
 * Kotlin builder helpers that let an Epoxy controller add the three reward row models inline. Each
 * one creates the generated underscore subclass, runs the caller's initializer block on it to set
 * attributes, then adds the configured model to the collector.
 */
package it.quanolio.shopping.ui.rows.types.rewards.list.view

import com.airbnb.epoxy.ModelCollector

inline fun ModelCollector.rewardCategoryItem(modelInitializer: RewardCategoryItemBuilder.() -> Unit) {
    add(
        RewardCategoryItem_().apply {
            modelInitializer()
        }
    )
}

inline fun ModelCollector.rewardsListExclusiveSeparator(
        modelInitializer: RewardsListExclusiveSeparatorBuilder.() -> Unit
) {
    add(
        RewardsListExclusiveSeparator_().apply {
            modelInitializer()
        }
    )
}

inline fun ModelCollector.rewardsListItem(modelInitializer: RewardsListItemBuilder.() -> Unit) {
    add(
        RewardsListItem_().apply {
            modelInitializer()
        }
    )
}
