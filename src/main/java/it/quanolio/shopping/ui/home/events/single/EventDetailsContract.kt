/*
 * Groups the interfaces for the event details screen and a Module that hands out its interactor
 * and routing. The nested interfaces re-declare members of the generic details interfaces, bound
 * to Event or Activity.
 */
package it.quanolio.shopping.ui.home.events.single

import android.content.Context
import android.os.Bundle

import com.mvp.core.contract.view.MvpRouterContext

import it.quanolio.androidsdk.models.Event
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.base.detailsnav.ViperDetailsView
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsInteractor
import it.quanolio.shopping.ui.base.detailsnav.viper.interfaces.IViperDetailsRouting

interface EventDetailsContract {

    interface Interactor : IViperDetailsInteractor<Event> {
        override fun attach()
        override fun detach(retainInstance: Boolean)
    }

    interface View : ViperDetailsView<Event> {
        override fun getContext(): Context
        override fun getArgs(): Bundle?
    }

    interface Routing : IViperDetailsRouting<android.app.Activity> {
        override fun attach(viewContext: MvpRouterContext)
        override fun getRelatedContext(): Context?
        override fun isContextAttached(): Boolean
        override fun detach(DoNotCloseContext: Boolean)
    }

    class Module {
        /**
         * Each call returns the instance the base module already holds, or a new default
         * EventDetailsInteractor or EventDetailsRouting when that is null.
         */
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor = getInteractor() ?: EventDetailsInteractor()
            override fun routing(): Routing = getRouting() ?: EventDetailsRouting()
        }
    }

}
