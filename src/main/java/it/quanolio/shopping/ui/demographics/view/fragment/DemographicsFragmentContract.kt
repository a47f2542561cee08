/*
 * Declares the MVP pieces of a demographics page: the view emits UiEvents and receives its field
 * back through setData, the interactor records when viewing of a field starts and stops, and
 * Module supplies the interactor and routing the presenter creates.
 */
package it.quanolio.shopping.ui.demographics.view.fragment

import android.app.Activity
import com.mvp.core.contract.interactor.MvpInteractor
import com.mvp.core.contract.routing.MvpRouting
import com.mvp.core.contract.view.MvpView
import io.reactivex.Observable
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.common.event.UiEvent

interface DemographicsFragmentContract {

    interface View : MvpView {
        val uiEvents: Observable<UiEvent>

        fun setData(field: DynamicField?)
    }

    interface Interactor : MvpInteractor {

        fun logScreenViewStartEvent(field: String)

        fun logScreenViewStopEvent(field: String)


    }

    interface Routing : MvpRouting<Activity> {

    }

    class Module {
        // A preset implementation takes precedence over the default one
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor {
                // Without a preset, each call builds a new interactor instance.
                return interactor ?: DemographicsFragmentInteractor()
            }

            override fun routing(): Routing {
                return routing ?: DemographicsFragmentRouting()
            }
        }
    }
}
