/*
 * Declares the view, interactor and routing contracts for the rewards list screen, and a module
 * that supplies the interactor and routing: each accessor returns the instance already held by the
 * base module when one is set, and otherwise a new default implementation.
 */
package it.quanolio.shopping.ui.rows.types.rewards.list

import android.app.Activity
import com.mvp.core.contract.routing.MvpRouting
import io.reactivex.Single
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.rows.helper.ViperEpoxyListInteractor
import it.quanolio.shopping.ui.rows.helper.ViperEpoxyListView
import it.quanolio.shopping.ui.rows.types.rewards.list.model.RewardCategoryModel
import it.quanolio.shopping.ui.rows.types.rewards.list.model.RewardsListItemType

interface RewardsListContract {
    interface View : ViperEpoxyListView<RewardsListItemType> {
        fun shouldHideCategories(): Boolean
    }

    interface Interactor : ViperEpoxyListInteractor<RewardsListItemType> {
        /**
         * The category defaults to null, which the interactor treats the same as the "all"
         * category, so no rewards are filtered out by category.
         */
        fun getItems(dataUrl: String, category: RewardCategoryModel? = null): Single<List<RewardsListItemType>>
    }

    interface Routing : MvpRouting<Activity> {
        /**
         * The selected id is passed together with the ids of the whole list.
         */
        fun goToRewardDetails(selectedObjectId: Int, rewardIds: IntArray)
    }

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor {
                return interactor ?: RewardsListInteractor()
            }

            override fun routing(): Routing {
                return routing ?: RewardsListRouting()
            }
        }
    }
}
