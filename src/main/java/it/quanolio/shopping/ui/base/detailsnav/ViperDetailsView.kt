/*
 * Contract between a details presenter and its screen: the view reports arrow, middle-button,
 * close and back taps as observables and relays the content fragment's lifecycle through subjects.
 * The presenter in turn drives arrow state, middle-button text and visibility, and pushes each
 * loaded object into the content fragment.
 */
package it.quanolio.shopping.ui.base.detailsnav

import android.content.Context
import android.os.Bundle

import androidx.annotation.NonNull

import com.mvp.core.contract.view.MvpView

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import it.quanolio.shopping.ui.home.DetailsContentFragment

interface ViperDetailsView<DataType> : MvpView {
    /**
     * The activity implementation never returns null here; with a missing or empty extra it falls
     * back to a one-element array holding the initial id.
     */
    fun getDataObjectsIds() : IntArray?
    fun getInitialDataObjectId() : Int
    fun enableArrows(enabledPrevArrow: Boolean, enableNextArrow: Boolean)
    fun setArrowsClickListeners()
    fun setMiddleButtonClickListener()
    fun hideNavigation()
    fun setMiddleButtonVisibility(visible: Boolean)
    fun getMiddleButtonText() : String?
    fun setMiddleButtonText(buttonText: String)
    val tappedArrowButton : Observable<NavDirection>
    val tappedMiddleButton : Observable<Int>
    @NonNull
    override fun getContext(): Context

    // close Details
    val closeButtonClicked : Observable<Int>

    val backPressed : Observable<Int>
    fun closeViewWithError()

    // content fragment
    fun createContentFragment(): DetailsContentFragment<DataType>
    var contentFragmentOnViewCreated : PublishSubject<Int>
    var contentFragmentOnResume : PublishSubject<Int>
    var contentFragmentOnPause : PublishSubject<Int>
    fun updateContentFragment(resultObject: DataType)

    fun hideStatusBar()

    fun setupNavigation()
}
