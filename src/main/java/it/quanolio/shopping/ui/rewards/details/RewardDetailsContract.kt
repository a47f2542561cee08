/*
 * Contract that ties the reward details screen together: the View the activity implements, the
 * Interactor and Routing the presenter uses, and a Module that hands out those two. The presenter
 * gets its interactor and routing through Module's companion, so an instance already set on the
 * BaseModule fields is used in place of the default classes.
 */
package it.quanolio.shopping.ui.rewards.details

import android.content.Context
import android.os.Bundle
import com.mvp.core.contract.view.MvpRouterContext
import it.quanolio.androidsdk.models.Reward
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.base.detailsnav.ViperDetailsView
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsInteractor
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsRouting

interface RewardDetailsContract {

    interface View: ViperDetailsView<Reward> {
        override fun getArgs(): Bundle

        override fun getContext(): Context
    }

    interface Interactor: IViperDetailsInteractor<Reward> {
        override fun attach()

        override fun detach(retainInstance: Boolean)
    }

    interface Routing: IViperDetailsRouting<android.app.Activity> {
        override fun attach(routerContext: MvpRouterContext)

        override fun detach(retainInstance: Boolean)

        override fun getRelatedContext(): Context?

        override fun isContextAttached(): Boolean
    }

    class Module {
        companion object : BaseModule<RewardDetailsContract.Interactor, RewardDetailsContract.Routing>() {
            /**
             * While the inherited interactor field is null, this creates a new
             * RewardDetailsInteractor on every call and does not store it anywhere.
             */
            override fun interactor(): RewardDetailsContract.Interactor = interactor ?: RewardDetailsInteractor()

            /**
             * Same rule as interactor(): a set routing field wins, otherwise a new
             * RewardDetailsRouting is created on each call.
             */
            override fun routing(): RewardDetailsContract.Routing = routing ?: RewardDetailsRouting()
        }
    }
}
