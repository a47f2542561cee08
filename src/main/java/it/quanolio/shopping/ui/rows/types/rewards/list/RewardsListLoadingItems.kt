package it.quanolio.shopping.ui.rows.types.rewards.list

import it.quanolio.shopping.api.model.rows.Loadable
import it.quanolio.shopping.ui.rows.types.rewards.list.model.RewardsListItemType

/** The placeholder of a reward card; told apart from the category placeholder by identity. */
val rewardLoadingItem = Loadable.LoadingObject<RewardsListItemType>()

/** The placeholder of the category chips. */
val rewardCategoryLoadingItem = Loadable.LoadingObject<RewardsListItemType>()
