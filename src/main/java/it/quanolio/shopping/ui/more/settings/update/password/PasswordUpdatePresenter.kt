package it.quanolio.shopping.ui.more.settings.update.password

import com.mvp.core.contract.presenter.MvpPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.more.settings.UpdateToastType
import it.quanolio.shopping.ui.more.settings.update.UpdateViperPresenter
import it.quanolio.shopping.util.subscribeSafe
import java.util.LinkedHashMap

class PasswordUpdatePresenter : UpdateViperPresenter<
        PasswordUpdateContract.View,
        PasswordUpdateContract.Interactor,
        PasswordUpdateContract.Routing>(),
        MvpPresenter<PasswordUpdateContract.View> {

    /**
     * Holds only fields with a non-empty value, keyed by field, and is the single source for
     * validation and the update request.
     */
    private val passwordFieldsChanges = LinkedHashMap<PasswordFieldKey, String>()

    private fun handleValueChange(change: PasswordUiEvent.ValueChange) {
        // Clearing a field removes its key, so a later lookup returns null rather than an empty
        // string.
        if(propertyIsDirty(change)) {
            passwordFieldsChanges.put(change.key, change.value)
        } else {
            passwordFieldsChanges.remove(change.key)
        }
        updateSaveButton()
    }

    private fun propertyIsDirty(change: PasswordUiEvent.ValueChange): Boolean = change.value.isNotEmpty()

    fun validateInput(key: PasswordFieldKey): Boolean {
        val passwordValid = when (key) {
            // Validation reads the stored changes, not the view, so a cleared field is checked as
            // null.
            PasswordFieldKey.PASSWORD -> interactor.isPasswordValid(passwordFieldsChanges[PasswordFieldKey.PASSWORD])
            PasswordFieldKey.PASSWORD_REPEAT -> interactor.isPasswordRepeatValid(
                passwordFieldsChanges[PasswordFieldKey.PASSWORD],
                passwordFieldsChanges[PasswordFieldKey.PASSWORD_REPEAT]
            )
        }

        if (!passwordValid) {
            view?.showInputError(key)
        } else {
            view?.hideInputError(key)
        }

        return passwordValid
    }

    override fun attemptUpdate() {
        // Nothing is sent when no password has been entered, or it was cleared.
        val password = passwordFieldsChanges[PasswordFieldKey.PASSWORD] ?: return

        addSubscription(
            interactor.updatePassword(password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view?.disableSaveButton()
                    view?.showUpdateToast(UpdateToastType.UPDATING, R.string.loading)
                }
                .doFinally {
                    view?.enableSaveButton()
                }
                .subscribe(
                    {
                        view?.clearInputFields()
                        view?.showUpdateToast(UpdateToastType.SUCCESS, R.string.password_changed_message)
                    },
                    {
                        view?.showUpdateToast(UpdateToastType.ERROR, R.string.error_occurred)
                    }
                )
        )
    }

    /**
     * Only the new password counts; text typed into the repeat field alone is not an unsaved
     * change.
     */
    override fun hasUnsavedChanges(): Boolean = !passwordFieldsChanges[PasswordFieldKey.PASSWORD].isNullOrEmpty()

    override fun logChanges() = interactor.logSavedPassword()

    // Every field is validated before combining, so each one shows its error state
    override fun validateAllInputs(): Boolean = listOf(PasswordFieldKey.PASSWORD, PasswordFieldKey.PASSWORD_REPEAT)
        .map { validateInput(it) }
        .all { it }

    override fun createInteractor(): PasswordUpdateContract.Interactor = PasswordUpdateContract.Module.interactor()

    override fun createRouting(): PasswordUpdateContract.Routing = PasswordUpdateContract.Module.routing()

    override fun attachView(view: PasswordUpdateContract.View) {
        super.attachView(view)

        // Both streams go through addSubscription, which keeps them together with the update
        // request.
        addSubscription(
            view.uiEvents
                .ofType(PasswordUiEvent.ValueChange::class.java)
                .subscribeSafe { valueChange -> handleValueChange(valueChange) }
        )

        addSubscription(
            view.uiEvents
                .ofType(PasswordUiEvent.FocusChange::class.java)
                .subscribeSafe { focusChange ->
                    handleFocusChange(
                        focusChange.hasFocus,
                        validateField = { validateInput(focusChange.key) },
                        hideError = { view.hideInputError(focusChange.key) }
                    )
                }
        )
    }
}
