package it.quanolio.shopping.ui.home.visitus

import android.app.Activity
import android.content.Context
import android.os.Bundle

import c.h.a.b.d.a
import c.h.a.b.d.b_2

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

import e.a.Observable
import e.a.y

import it.quanolio.shopping.model.OpeningHoursModel
import it.quanolio.shopping.ui.base.BaseModule

interface VisitUsDetailsContract {

    interface Interactor : c.h.a.b.a.b_2 {
        fun getAllOpeningHours(): y<OpeningHoursModel>
        fun getString(stringRes: Int): String
        /**
         * Null or blank means there is no note to show.
         */
        fun getExtraNote(): String?
        fun getToday(): Int
        override fun attach()
        override fun detach(isChangingConfig: Boolean)
        /**
         * Both mall getters return null when no organization is stored.
         */
        fun getMallAddress(): String?
        fun getMallCoords(): LatLng?
    }

    interface Routing : c.h.a.b.c.b_2<Activity> {
        fun getRelatedContext(): Context?
        fun openMap(address: String?)
        fun isContextAttached(): Boolean
        override fun attach(routerContext: a)
        override fun detach(isChangingConfig: Boolean)
    }

    interface View : b_2 {
        fun getArgs(): Bundle
        override fun getContext(): Context
        fun showReloadButton()
        fun showFindUsNote(note: String)
        fun hideReloadButton()
        fun setOpeningHoursText(openingHoursText: String, boldFirstLine: Boolean)
        /**
         * Exposed read-only as Observable, so only the view pushes items.
         */
        val onMapReady: Observable<GoogleMap>
        val marMarkerClicked: Observable<Int>
        val reloadOpeningHoursClicked: Observable<Any>
    }

    class Module {

        companion object : BaseModule<Interactor, Routing>() {
            /**
             * Uses the preset instance when one is assigned. Otherwise every call builds a new
             * one.
             */
            override fun interactor(): Interactor = interactor ?: VisitUsDetailsInteractor()

            override fun routing(): Routing = routing ?: VisitUsDetailsRouting()
        }

    }
}
