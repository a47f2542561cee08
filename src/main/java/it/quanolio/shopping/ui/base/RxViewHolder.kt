/*
 * Contract that lets a list row act as an MvpView. It exposes binding and window attach or detach
 * as Observables for other code to subscribe to.
 */
package it.quanolio.shopping.ui.base

import android.content.Context
import android.os.Bundle

import com.mvp.core.contract.view.MvpView

import io.reactivex.Observable

import io.realm.RealmObject

interface RxViewHolder<DataObjectType : RealmObject> : MvpView {

    /**
     * Rows have no argument bundle, so getArgs throws UnsupportedOperationException unless an
     * implementation overrides it.
     */
    override fun getArgs(): Bundle = throw UnsupportedOperationException()

    override fun getContext(): Context

    fun bindData(dataObject: DataObjectType)

    val newDataObjectBound: Observable<DataObjectType>

    val parentOnDestroy: Observable<Context>

    val attachedToWindow: Observable<Context>

    fun viewAttachedToWindow()

    val detachedFromWindow: Observable<Context>

    fun viewDetachedFromWindow()
}
