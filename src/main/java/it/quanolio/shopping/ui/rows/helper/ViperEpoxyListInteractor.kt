/*
 * An interactor contract that joins list event logging with the MVP attach and detach steps.
 */
package it.quanolio.shopping.ui.rows.helper

import com.mvp.core.contract.interactor.MvpInteractor

interface ViperEpoxyListInteractor<DataType> : IViperListEventsLogger<DataType>, MvpInteractor {

    override fun attach()
    override fun detach(retainInstance: Boolean)
}
