/*
 * Builder-style extensions on l0: each one creates a reward model, runs the lambda to set it up,
 * then adds the model to the receiver.
 */
package it.quanolio.shopping.ui.rows.types.rewards

import com.airbnb.epoxy.l0

fun l0.rewardRowSingleItem(modelInitializer: RewardRowSingleItemBuilder.() -> Unit) {
    this.add(RewardRowSingleItem_().apply {
        modelInitializer()
    })
}

fun l0.rewardsRowListItem(modelInitializer: RewardsRowListItemBuilder.() -> Unit) {
    this.add(RewardsRowListItem_().apply {
        modelInitializer()
    })
}
