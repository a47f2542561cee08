package it.quanolio.shopping.ui.home

import android.content.Context
import android.os.Bundle
import c.h.a.b.d.b_2
import io.reactivex.Observable

/**
 * The presenter subscribes to the observables; the functions of the same names push into them.
 */
interface ListTrackingView<DataType> : b_2 {
    val onResume: Observable<Int>
    val onPause: Observable<Int>
    val objAttachedToView: Observable<DataType>
    val objDetachedFromView: Observable<DataType>
    override val context: Context
    val args: Bundle?
    val isFragmentVisible: Boolean

    fun objAttachedToView(dataObj: DataType)

    fun objDetachedFromView(dataObj: DataType)
}
