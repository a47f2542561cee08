/*
 * Same holder-forwarding adapter as the Realm variant, but over a plain List, with no stable ids
 * and no automatic updates. Changes to the data show only after the caller notifies the adapter.
 */
package it.quanolio.shopping.ui.base

import android.content.Context

import androidx.recyclerview.widget.RecyclerView

import io.reactivex.subjects.PublishSubject

import io.realm.RealmObject

abstract class BaseRxRecyclerViewAdapter<DataType: RealmObject>(dataObjects: List<DataType>) : RecyclerView.Adapter<BaseRxViewHolder<DataType>>() {

    /**
     * Keeps the list reference passed to the constructor; the adapter never replaces or copies it.
     */
    val dataObjects: List<DataType> = dataObjects
    val parentOnDestroy: PublishSubject<Context> = PublishSubject.create()

    override fun getItemCount(): Int {
        try {
            return dataObjects.size
        } catch (e: IllegalStateException) {
            // Wrong row count = 0
            return 0
        }
    }

    /**
     * Position indexes straight into dataObjects, so it must be below getItemCount.
     */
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
