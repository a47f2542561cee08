package it.quanolio.shopping.ui.rows.helper

import c.h.a.b.a.b_2

/**
 * Redeclares attach and detach, so list interactors must implement both.
 */
interface ViperEpoxyListInteractor<DataType> : IViperListEventsLogger<DataType>, b_2 {

    override fun attach()
    override fun detach(isFinishing: Boolean)
}
