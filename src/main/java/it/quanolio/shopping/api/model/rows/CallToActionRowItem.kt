package it.quanolio.shopping.api.model.rows

/**
 * A row that may end with a call to action.
 */
interface CallToActionRowItem {
    fun shouldShowCallToAction(): Boolean
}
