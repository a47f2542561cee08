/*
 * Reads and replaces rewards in the app's Realm. Every read starts from rewardQuery and is
 * detached with copyFromRealm, so callers get unmanaged objects. updateRealmRewards swaps the
 * whole stored set in one transaction.
 */
package it.quanolio.shopping.ui.rewards.util

import io.realm.Case
import io.realm.RealmQuery

import it.quanolio.androidsdk.models.Organization
import it.quanolio.androidsdk.models.Reward
import it.quanolio.androidsdk.models.RewardLimit
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.shopping.ui.home.posts.CommonQueries
import it.quanolio.shopping.ui.rewards.old.RewardCategoryAll
import it.quanolio.shopping.ui.rewards.old.RewardCategoryCustom
import it.quanolio.shopping.ui.rewards.old.RewardCategoryExclusive
import it.quanolio.shopping.ui.rewards.old.RewardCategoryType

/**
 * Reads and replaces rewards held in the Realm returned by QuanolioRealm.getRealm().
 */
class RewardsFacade : IRewardsFacade {
    private fun rewardQuery(): RealmQuery<Reward> =
        QuanolioRealm.getRealm()
            .where(Reward::class.java)

    override fun copyCategoryRewardsFromRealm(rewardCategory: RewardCategoryType): List<Reward> {
        val realm = QuanolioRealm.getRealm()
        // Exclusive keeps rewards whose limits field contains USER_GROUP_MAX, matched
        // case-sensitively. Custom keeps rewards linked to a prize category with the given
        // category's id.
        val query = when (rewardCategory) {
            is RewardCategoryAll -> rewardQuery().findAll()
            is RewardCategoryExclusive -> rewardQuery()
                .contains("limits", "USER_GROUP_MAX", Case.SENSITIVE)
                .findAll()
            is RewardCategoryCustom -> rewardQuery()
                .equalTo("prizecategories.id", rewardCategory.category.id)
                .findAll()
        }

        // Detached copies stay usable after updateRealmRewards later deletes the managed rewards.
        return realm.copyFromRealm(query)
    }

    override fun getAllRewards(): List<Reward> {
        return QuanolioRealm.getRealm().copyFromRealm(rewardQuery().findAll())
    }

    /**
     * findFirst yields null when nothing matches, so either argument passed to
     * getTextExclusiveMessage may be null.
     */
    override fun getExclusiveMessage(): String {
        val realmInstance = QuanolioRealm.getRealm()
        return RewardUIUtilities.getTextExclusiveMessage(
            CommonQueries.exclusiveRewardQuery(realmInstance).findFirst(),
            realmInstance.where(Organization::class.java).findFirst()
        )
    }

    override fun updateRealmRewards(rewards: List<Reward>) {
        // Replaces all stored rewards and their limits with the given list
        QuanolioRealm.getRealm().executeTransaction { realm ->
            realm.delete(Reward::class.java)
            // Limits are cleared along with rewards. Because the deletes and the insert share one
            // transaction, they commit together.
            realm.delete(RewardLimit::class.java)
            realm.copyToRealmOrUpdate(rewards)
        }
    }
}
