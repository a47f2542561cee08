/*
 * Save-button control plus saveClicked, which emits each tap to the presenter.
 */
package it.quanolio.shopping.ui.more.settings.update

import io.reactivex.subjects.PublishSubject

interface SaveToolbarView {
    fun enableSaveButton()
    fun disableSaveButton()

    fun hideKeyboard()

    val saveClicked: PublishSubject<Unit>
}
