/*
 * Turns RecyclerView holder callbacks into PublishSubject emissions: bindData emits the new
 * object, and window attach or detach emits the hosting activity. Subclasses subscribe to these
 * streams. Because they are PublishSubjects, a subscriber gets only the emissions made after it
 * subscribes.
 */
package it.quanolio.shopping.ui.base

import android.app.Activity
import android.content.Context
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import io.reactivex.subjects.PublishSubject

import io.realm.RealmObject

abstract class BaseRxViewHolder<DataObjectType: RealmObject>(itemView: View, parentOnDestroy: PublishSubject<Context>) : RecyclerView.ViewHolder(itemView), RxViewHolder<DataObjectType> {

    override val newDataObjectBound: PublishSubject<DataObjectType> = PublishSubject.create()
    /**
     * Taken from the constructor instead of created here, so all holders given the same subject
     * see the same destroy events.
     */
    override val parentOnDestroy: PublishSubject<Context> = parentOnDestroy
    override val attachedToWindow: PublishSubject<Context> = PublishSubject.create()
    override val detachedFromWindow: PublishSubject<Context> = PublishSubject.create()

    override fun bindData(dataObject: DataObjectType) {
        newDataObjectBound.onNext(dataObject)
    }

    override fun viewAttachedToWindow() {
        attachedToWindow.onNext(getContext())
    }

    override fun viewDetachedFromWindow() {
        detachedFromWindow.onNext(getContext())
    }

    override fun getContext(): Activity {
        // The cast throws ClassCastException when the item view's context is not an Activity, for
        // example a plain ContextThemeWrapper.
        return itemView.context as Activity
    }
}
