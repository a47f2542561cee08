/*
 * Shows the discard-changes prompt and emits discardChangesClicked when the user confirms.
 */
package it.quanolio.shopping.ui.more.settings.update

import io.reactivex.subjects.PublishSubject

interface DiscardChangesDialogView {
    fun showDiscardChangesDialog()
    val discardChangesClicked: PublishSubject<Unit>
}
