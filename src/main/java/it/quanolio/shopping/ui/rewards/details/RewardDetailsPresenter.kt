package it.quanolio.shopping.ui.rewards.details

import c.h.a.b.b.a
import it.quanolio.androidsdk.models.Reward
import it.quanolio.shopping.ui.base.detailsnav.viper.ViperDetailsPresenter

class RewardDetailsPresenter: ViperDetailsPresenter<Reward, RewardDetailsContract.View,
        RewardDetailsContract.Interactor, RewardDetailsContract.Routing>(), a<RewardDetailsContract.View> {

    /**
     * Uses the module's held interactor if one is set, else a new default.
     */
    override fun createInteractor(): RewardDetailsContract.Interactor = RewardDetailsContract.Module.interactor()

    override fun createRouting(): RewardDetailsContract.Routing = RewardDetailsContract.Module.routing()

}
