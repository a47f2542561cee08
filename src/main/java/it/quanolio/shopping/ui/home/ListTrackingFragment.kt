/*
 * Implements ListTrackingView for an analytics-tracked fragment: resume and pause are emitted as 1
 * after the superclass callbacks, and attach and detach calls are forwarded to their subjects for
 * the presenter to consume.
 */
package it.quanolio.shopping.ui.home

import com.hannesdorfmann.mosby.mvp.MvpView
import io.reactivex.subjects.PublishSubject

abstract class ListTrackingFragment<ViewType : MvpView, DataType : Any>
    : ViperTrackingFragment<ViewType>(), ListTrackingView<DataType> {
    override val onResume = PublishSubject.create<Int>()
    override val onPause = PublishSubject.create<Int>()
    override val objAttachedToView = PublishSubject.create<DataType>()
    override val objDetachedFromView = PublishSubject.create<DataType>()

    /**
     * Follows the fragment's resumed state, so the presenter starts attached items right away only
     * while the fragment is resumed and queues them otherwise.
     */
    override val isFragmentVisible get() = isResumed

    override fun objAttachedToView(dataObj: DataType) {
        objAttachedToView.onNext(dataObj)
    }

    override fun objDetachedFromView(dataObj: DataType) {
        objDetachedFromView.onNext(dataObj)
    }

    override fun onPause() {
        super.onPause()
        onPause.onNext(1)
    }

    override fun onResume() {
        super.onResume()
        onResume.onNext(1)
    }
}
