package it.quanolio.shopping.ui.demographics.view.activity

import android.app.Activity
import android.content.Context
import android.os.Bundle
import c.h.a.b.d.a
import c.h.a.b.d.b_2
import io.reactivex.Observable
import io.reactivex.Single
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent

interface DemographicsContract {

    class Module {
        /**
         * A registered routing or interactor takes priority. The defaults are used only when none
         * is set.
         */
        companion object : BaseModule<Interactor, Routing>() {
            override fun routing(): Routing {
                return getRouting() ?: DemographicsRouting()
            }

            override fun interactor(): Interactor {
                return getInteractor() ?: DemographicsInteractor()
            }
        }
    }

    interface Interactor : c.h.a.b.a.b_2 {
        override fun attach()
        override fun detach(isFinal : Boolean)
        fun getDynamicDemographics(): Single<List<DynamicField>>
        fun logDemographicsClosedEvent()
        fun logDemographicsDoItLaterEvent()
        /**
         * key names the question that was skipped.
         */
        fun logDemographicsSkipQuestionEvent(key : String)
        /**
         * Answers are keyed by field key, with each value as entered text.
         */
        fun sendDynamicDemographics(fields : Map<String, String>) : Single<Unit>
    }

    interface View : b_2 {
        val uiEvents: Observable<UiEvent>
        fun setup(demographics: List<DynamicField>)
        fun hideNavigation()
        fun scrollToNextPage()
        fun scrollToKey(key : String)
        fun displayCloseDialog()
        fun showBottomSheetDialog()
        /**
         * Gives -1 when no adapter is attached yet, so callers must handle that before comparing
         * positions.
         */
        fun getAdapterItemCount() : Int
        override fun getContext(): Context
        fun getArgs(): Bundle
    }

    interface Routing : c.h.a.b.c.b_2<Activity> {
        fun proceedToActivity()
        fun getRelatedContext(): Context?
        fun isContextAttached() : Boolean
        override fun attach(routerContext: a)
        override fun detach(isFinal: Boolean)
    }
}
