/*
 * Groups the contracts that the visit-us screen's view, interactor and routing implement, plus a
 * Module that supplies the interactor and routing. The interactor provides opening hours, strings,
 * the note, today's day and the mall location. The view exposes map, marker and reload events as
 * observables and accepts text and visibility changes.
 */
package it.quanolio.shopping.ui.home.visitus

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.mvp.core.contract.view.MvpRouterContext
import com.mvp.core.contract.view.MvpView

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

import io.reactivex.Observable
import io.reactivex.Single

import it.quanolio.shopping.model.OpeningHoursModel
import it.quanolio.shopping.ui.base.BaseModule

interface VisitUsDetailsContract {

    interface Interactor : com.mvp.core.contract.interactor.MvpInteractor {
        fun getAllOpeningHours(): Single<OpeningHoursModel>
        fun getString(stringRes: Int): String
        /**
         * Nullable, so callers must handle a missing note before calling showFindUsNote, which
         * takes a non-null String.
         */
        fun getExtraNote(): String?
        fun getToday(): Int
        override fun attach()
        override fun detach(isChangingConfig: Boolean)
        fun getMallAddress(): String?
        fun getMallCoords(): LatLng?
    }

    interface Routing : com.mvp.core.contract.routing.MvpRouting<Activity> {
        override fun getRelatedContext(): Context?
        fun openMap(address: String?)
        override fun isContextAttached(): Boolean
        override fun attach(routerContext: MvpRouterContext)
        override fun detach(isChangingConfig: Boolean)
    }

    interface View : MvpView {
        override fun getArgs(): Bundle
        override fun getContext(): Context
        fun showReloadButton()
        fun showFindUsNote(note: String)
        fun hideReloadButton()
        fun setOpeningHoursText(openingHoursText: String, boldFirstLine: Boolean)
        val onMapReady: Observable<GoogleMap>
        val marMarkerClicked: Observable<Int>
        val reloadOpeningHoursClicked: Observable<Any>
    }

    class Module {

        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Returns the interactor already held by BaseModule when non-null, otherwise builds a
             * new VisitUsDetailsInteractor; routing works the same way.
             */
            override fun interactor(): Interactor = interactor ?: VisitUsDetailsInteractor()

            override fun routing(): Routing = routing ?: VisitUsDetailsRouting()
        }

    }
}
