/*
 * Shows one demographic field as a form page and reports what happens on it as UiEvents. The page
 * key travels in the arguments from create, is read lazily, and tags every event:
 * GetDataByKeyEvent once the view exists, so the presenter can look the field up and return it
 * through setData, then start and stop tracking events on resume and pause. setData builds the
 * form and pipes its valid field changes into the same uiEvents subject, which others read through
 * value.
 */
package it.quanolio.shopping.ui.demographics.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.mvp.core.base.view.android.support.fragment.MvpFragment
import com.mvp.core.contract.presenter.MvpPresenter
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.ui.common.event.UiEvent
import it.quanolio.shopping.ui.demographics.layout.DynamicLayout

class DemographicsFragment : MvpFragment<DemographicsFragmentContract.View>(),
    DemographicsFragmentContract.View {

    companion object {
        private const val ID_KEY = "id_key"

        /**
         * Keeping the key in the arguments bundle rather than a field lets it survive when the
         * system recreates the fragment.
         */
        fun create(key: String): DemographicsFragment {
            return DemographicsFragment().apply {
                arguments = Bundle().apply {
                    putString(ID_KEY, key)
                }
                return this
            }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_demographics, container, false)
    }

    override fun onPause() {
        super.onPause()

        uiEvents.onNext(DemographicsFragmentEvent.StopScreenTrackingEvent(key))
    }

    override fun onResume() {
        super.onResume()
        uiEvents.onNext(DemographicsFragmentEvent.StartScreenTrackingEvent(key))
    }

    /**
     * Falls back to an empty key when the arguments or the stored entry are missing.
     */
    private val key: String by lazy {
        arguments?.run {
            return@lazy this.getString(ID_KEY) ?: ""
        }
        return@lazy ""
    }

    override val uiEvents: PublishSubject<UiEvent> = PublishSubject.create()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        uiEvents.onNext(DemographicsFragmentEvent.GetDataByKeyEvent(key))
    }

    /**
     * With a null field the layout is not rebuilt, but its changes are still forwarded.
     */
    override fun setData(field: DynamicField?) {
        field?.let {
            view!!.findViewById<DynamicLayout>(R.id.dynamic_layout).createLayout(it)
        }

        // Field changes are only forwarded while every field of the layout is valid
        view!!.findViewById<DynamicLayout>(R.id.dynamic_layout)
            .fieldChanged
            .filter {
                // Validation runs on every change, and a change dropped while a field is invalid
                // is not resent once the fields become valid.
                view!!.findViewById<DynamicLayout>(R.id.dynamic_layout)
                    .validateAllFields()
            }
            .subscribe(uiEvents)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun createPresenter(): MvpPresenter<DemographicsFragmentContract.View> {
        return DemographicsFragmentPresenter()
    }

    override fun injectViews(view: View) {

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_demographics
    }

    /**
     * hide() stops readers from pushing events into the subject; the adapter joins each page to
     * its shared stream through this property.
     */
    val value: Observable<UiEvent>
        get() {
            return uiEvents.hide()
        }
}
