/*
 * Declares the roles of the horizontal actions screen. The interactor loads action triggers as a
 * single asynchronous result and can drop its cache. The view shows the list, loading or error
 * state and exposes a subject of user events. The routing is bound to an activity. Module supplies
 * the interactor and routing, reusing any instance that BaseModule already returns and creating a
 * new one only when it returns null.
 */
package it.quanolio.shopping.ui.home.check_in.actions.horizontal.viper

import android.app.Activity
import android.content.Context
import android.os.Bundle
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.home.check_in.actions.ActionTrigger
import it.quanolio.shopping.ui.home.check_in.actions.horizontal.HorizontalActionsListEvents

interface HorizontalActionsContract {

    interface Interactor : com.mvp.core.contract.interactor.MvpInteractor {

        override fun attach()
        override fun detach(retainInstance: Boolean)
        fun getActions(): Single<List<ActionTrigger>>
        fun clearActionsCache()
    }

    interface View : com.mvp.core.contract.view.MvpView {

        override fun getArgs(): Bundle
        override fun getContext(): Context
        /**
         * A PublishSubject does not replay earlier events, so anything emitted before the
         * presenter subscribes is lost.
         */
        val uiEvents: PublishSubject<HorizontalActionsListEvents>
        fun showActions(actions: List<ActionTrigger>)
        fun showErrorState()
        fun showLoadingState()
    }

    interface Routing : com.mvp.core.contract.routing.MvpRouting<Activity> {

        override fun attach(view: com.mvp.core.contract.view.MvpRouterContext)
        override fun detach(retainInstance: Boolean)
        override fun getRelatedContext(): Context?
        override fun isContextAttached(): Boolean
    }

    class Module {

        companion object : BaseModule<Interactor, Routing>() {

            override fun interactor(): Interactor = getInteractor() ?: HorizontalActionsInteractor()

            override fun routing(): Routing = getRouting() ?: HorizontalActionsRouting()
        }
    }
}
