/*
 * Contract between a list fragment and BaseListTrackingPresenter: it covers the lifecycle and item
 * attach/detach streams and a visibility flag, and its two methods feed items into the attach and
 * detach streams.
 */
package it.quanolio.shopping.ui.home

import android.content.Context
import android.os.Bundle
import com.mvp.core.contract.view.MvpView
import io.reactivex.Observable

interface ListTrackingView<DataType> : MvpView {
    val onResume: Observable<Int>
    val onPause: Observable<Int>
    val objAttachedToView: Observable<DataType>
    val objDetachedFromView: Observable<DataType>
    override fun getContext(): Context
    val isFragmentVisible: Boolean

    fun objAttachedToView(dataObj: DataType)

    fun objDetachedFromView(dataObj: DataType)
}
