/*
 * Declares the MVP contract for the demographics screen. The View exposes a UiEvent stream plus
 * commands for paging and dialogs. The Interactor loads and submits dynamic fields and records
 * close, later and skip events. Routing moves on to the next activity. The Module companion
 * supplies the interactor and routing, falling back to default implementations.
 */
package it.quanolio.shopping.ui.demographics.view.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.mvp.core.contract.view.MvpRouterContext
import com.mvp.core.contract.view.MvpView
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent

interface DemographicsContract {

    class Module {
        companion object : BaseModule<Interactor, Routing>() {
            override fun routing(): Routing {
                // Creates a new DemographicsRouting on each call where getRouting() yields null.
                return getRouting() ?: DemographicsRouting()
            }

            override fun interactor(): Interactor {
                // Same fallback rule as routing, with a new DemographicsInteractor.
                return getInteractor() ?: DemographicsInteractor()
            }
        }
    }

    interface Interactor : com.mvp.core.contract.interactor.MvpInteractor {
        override fun attach()
        override fun detach(retainInstance : Boolean)
        fun getDynamicDemographics(): Single<List<DynamicField>>
        fun logDemographicsClosedEvent()
        fun logDemographicsDoItLaterEvent()
        /**
         * key identifies the skipped question, as sent with SkipClicked.
         */
        fun logDemographicsSkipQuestionEvent(key : String)
        /**
         * Answers go as a string-to-string map; the Single carries no data, only success or error.
         */
        fun sendDynamicDemographics(fields : Map<String, String>) : Single<Unit>
    }

    interface View : MvpView {
        val uiEvents: Observable<UiEvent>
        fun setup(demographics: List<DynamicField>)
        fun hideNavigation()
        fun scrollToNextPage()
        fun scrollToKey(key : String)
        fun displayCloseDialog()
        fun showBottomSheetDialog()
        /**
         * The activity returns -1 here while no adapter is attached.
         */
        fun getAdapterItemCount() : Int
        override fun getContext(): Context
        override fun getArgs(): Bundle
    }

    interface Routing : com.mvp.core.contract.routing.MvpRouting<Activity> {
        fun proceedToActivity()
        override fun getRelatedContext(): Context?
        override fun isContextAttached() : Boolean
        override fun attach(routerContext: MvpRouterContext)
        override fun detach(retainInstance: Boolean)
    }
}
