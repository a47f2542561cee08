/*
 * Binds the generic ViperDetailsPresenter to rewards by supplying its interactor and routing
 * through RewardDetailsContract.Module.
 */
package it.quanolio.shopping.ui.rewards.details

import com.mvp.core.contract.presenter.MvpPresenter
import it.quanolio.androidsdk.models.Reward
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsPresenter

class RewardDetailsPresenter: ViperDetailsPresenter<Reward, RewardDetailsContract.View,
        RewardDetailsContract.Interactor, RewardDetailsContract.Routing>(), MvpPresenter<RewardDetailsContract.View> {

    /**
     * Going through Module lets an interactor already set there replace the default
     * RewardDetailsInteractor.
     */
    override fun createInteractor(): RewardDetailsContract.Interactor = RewardDetailsContract.Module.interactor()

    override fun createRouting(): RewardDetailsContract.Routing = RewardDetailsContract.Module.routing()

}
