package it.quanolio.shopping.ui.demographics.fields

/** Told which choice of a choice field was picked. */
interface OnChoiceItemClickListener {
    fun onChoiceItemClicked(choice: String)
}
