/*
 * A Koin factory, so each request for IRewardsFacade gets a new RewardsFacade.
 */
package it.quanolio.shopping.ui.rewards.util

import org.koin.dsl.module

val rewardsFacadeModule = module {
    factory<IRewardsFacade> { RewardsFacade() }
}
