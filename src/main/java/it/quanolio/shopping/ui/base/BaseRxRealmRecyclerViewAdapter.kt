/*
 * Base adapter over a Realm ordered collection that forwards binding and window attach or detach
 * events to BaseRxViewHolder, whose subjects subclasses observe. parentOnDestroy has the type that
 * BaseRxViewHolder's constructor takes for its own parentOnDestroy.
 */
package it.quanolio.shopping.ui.base

import android.content.Context

import io.reactivex.subjects.PublishSubject

import io.realm.OrderedRealmCollection
import io.realm.RealmRecyclerViewAdapter
import io.realm.RealmObject

/**
 * Passing true turns on RealmRecyclerViewAdapter's auto-update, so collection changes refresh the
 * list.
 */
abstract class BaseRxRealmRecyclerViewAdapter<DataType: RealmObject>(private val dataObjects: OrderedRealmCollection<DataType>) : RealmRecyclerViewAdapter<DataType, BaseRxViewHolder<DataType>>(dataObjects, true) {

    val parentOnDestroy: PublishSubject<Context> = PublishSubject.create()

    init {
        // Stable ids come from getItemId, which reads each object's getId through
        // getRealmObjectId; an object without getId gets -1.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        // A size read that fails with IllegalStateException is reported as an empty list instead
        // of crashing.
        try {
            return dataObjects.size
        } catch (e: IllegalStateException) {
            // Wrong row count = 0
            return 0
        }
    }

    override fun getItemId(position: Int): Long {
        return dataObjects[position]?.getRealmObjectId()!!
    }

    override fun onBindViewHolder(holder: BaseRxViewHolder<DataType>, position: Int) {
        holder.bindData(dataObjects[position])
    }

    override fun onViewAttachedToWindow(holder: BaseRxViewHolder<DataType>) {
        super.onViewAttachedToWindow(holder)
        holder.viewAttachedToWindow()
    }

    override fun onViewDetachedFromWindow(holder: BaseRxViewHolder<DataType>) {
        super.onViewDetachedFromWindow(holder)
        holder.viewDetachedFromWindow()
    }
}
