package it.quanolio.shopping.ui.more.settings.update

import androidx.annotation.CallSuper
import com.mvp.core.base.presenter.BaseMvpPresenter
import com.mvp.core.contract.interactor.MvpInteractor
import it.quanolio.shopping.util.subscribeSafe

/**
 * Base presenter for edit screens. Saving and leaving via Back are both gated by
 * hasUnsavedChanges.
 */
abstract class UpdateViperPresenter<ViewType : UpdateView, InteractorType : MvpInteractor, RoutingType : BackHandlingRouting<*>> :
    BaseMvpPresenter<ViewType, InteractorType, RoutingType>() {

    /**
     * Handles focus in EditTexts. When the user takes focus out of one of the
     * text fields, its value is validated (which may show an error). As soon as
     * the user brings focus back to that text field, any previous error message
     * is removed.
     * @param hasFocus - flag indicating whether the view is focused.
     * @param validateField - a lambda that knows how to validate value in some
     * field (runs without any parameters, has no return value).
     * @param hideError - a lambda that knows how to hide an error (runs without
     * any parameters, has no return value).
     */
    fun handleFocusChange(hasFocus: Boolean, validateField: () -> Unit, hideError: () -> Unit) {
        // Regaining focus clears the error. Losing focus validates, so an error shows only after
        // the user leaves a field.
        if (hasFocus) {
            hideError()
        } else {
            validateField()
        }
    }

    /**
     * Enables or disables save button depending on whether there are already any
     * unsaved changes. It only makes sense to enable save button when user has
     * made at least one change, otherwise there is nothing to save.
     */
    protected fun updateSaveButton() {
        // Both branches do nothing when no view is attached.
        if (this.hasUnsavedChanges()) {
            this.getView()?.enableSaveButton()
        } else {
            this.getView()?.disableSaveButton()
        }
    }

    /**
     * Attempts the appropriate updating operation.
     */
    protected abstract fun attemptUpdate()

    abstract override fun createInteractor(): InteractorType

    abstract override fun createRouting(): RoutingType

    /**
     * Checks whether the user has made unsaved changes and returns true if there are some,
     * false otherwise.
     * @return boolean holding the result.
     */
    protected abstract fun hasUnsavedChanges(): Boolean

    /**
     * Validates all input text fields and returns their status. If there were no errors,
     * returns true, false otherwise.
     * @return boolean holding the result.
     */
    protected abstract fun validateAllInputs(): Boolean

    /**
     * Logs information about the changes being saved.
     */
    protected abstract fun logChanges()

    @CallSuper
    override fun attachView(view: ViewType) {
        super.attachView(view)

        // Mark disabled button at initialization.
        view.disableSaveButton()

        addSubscription(view.saveClicked.subscribeSafe { handleSaveClick() })
        addSubscription(view.backPressed.subscribeSafe { handleBackPressed() })
        // Confirming the discard leaves with no further check. This throws if no routing is
        // attached.
        addSubscription(view.discardChangesClicked.subscribeSafe { getRouting()!!.goBack() })
    }

    /**
     * The order matters. Nothing is validated when there is nothing to save. The keyboard is
     * hidden and changes are logged only after validation passes, just before attemptUpdate.
     */
    private fun handleSaveClick() {
        // If there are no unsaved changes, there is nothing to save.
        if (getView() == null || !hasUnsavedChanges()) {
            return
        }

        // Invalid data is never submitted.
        if (!validateAllInputs()) {
            return
        }

        getView()?.hideKeyboard()
        logChanges()
        attemptUpdate()
    }

    private fun handleBackPressed() {
        // With no view attached, Back is ignored: no dialog is shown and no navigation happens.
        val view = getView() ?: return
        // Always inform the user if they are pressing "Back", while changes have not been saved.
        if (hasUnsavedChanges()) {
            view.showDiscardChangesDialog()
        } else {
            // Throws if no routing is attached.
            getRouting()!!.goBack()
        }
    }
}
