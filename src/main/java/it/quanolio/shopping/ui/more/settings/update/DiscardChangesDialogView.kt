package it.quanolio.shopping.ui.more.settings.update

import e.a.n0.PublishSubject

interface DiscardChangesDialogView {
    fun showDiscardChangesDialog()
    /**
     * Emits when the user chooses to close without saving.
     */
    val discardChangesClicked: PublishSubject<Unit>
}
