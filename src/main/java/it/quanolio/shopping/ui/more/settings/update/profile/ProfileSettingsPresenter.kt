/*
 * Presents the profile settings screen: it loads the stored email and demographic fields, keeps
 * only the edits that differ from the stored values, validates them locally, and saves them.
 * attachView must run first, because it fills currentDynamicFields and subscribes to the view's
 * value, focus and lifecycle events. handleValueChange keeps newEmail and demographicsChanges up
 * to date, and those two pending-edit states drive hasUnsavedChanges, validateAllInputs and
 * logChanges. attemptUpdate runs the demographics and email requests together and clears each
 * pending edit only when its request succeeds.
 */
package it.quanolio.shopping.ui.more.settings.update.profile

import com.mvp.core.contract.presenter.MvpPresenter
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.ofType
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.R
import it.quanolio.shopping.api.model.demographics.DynamicField
import it.quanolio.shopping.ui.demographics.ProfileUiEvent
import it.quanolio.shopping.ui.more.settings.UpdateToastType
import it.quanolio.shopping.ui.more.settings.update.UpdateViperPresenter
import it.quanolio.shopping.util.subscribeSafe

class ProfileSettingsPresenter :
    UpdateViperPresenter<ProfileSettingsContract.View, ProfileSettingsContract.Interactor, ProfileSettingsContract.Routing>(),
    MvpPresenter<ProfileSettingsContract.View> {

    /**
     * Null means no pending email edit. It is set only to a value that differs from
     * interactor.currentEmail.
     */
    private var newEmail: String? = null
    /**
     * Holds the stored server values used for dirty checks and local validation. Until the load in
     * attachView finishes it is empty, so every demographic edit counts as dirty.
     */
    private var currentDynamicFields = listOf<DynamicField>()
    /**
     * Maps a field key to its edited value and holds only keys whose value differs from the stored
     * one.
     */
    private val demographicsChanges = mutableMapOf<String, String>()

    override fun createInteractor() = ProfileSettingsContract.Module.interactor()

    override fun createRouting() = ProfileSettingsContract.Module.routing()

    private fun attemptDemographicsUpdate() =
        if (demographicsChanges.isNotEmpty()) {
            // A snapshot, so that edits made while the request is in flight neither change what is
            // sent nor are lost when doOnSuccess compares values.
            val sentChanges = demographicsChanges.toMutableMap()
            interactor.updateDemographics(sentChanges)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { updatedFields ->
                    currentDynamicFields = updatedFields
                    // Sent entries are removed only on success, unless edited again meanwhile.
                    // After a failure the keys are still here, so the error handler below can map
                    // server errors to them, and a retry sends them again.
                    sentChanges.forEach { (key, value) ->
                        if (demographicsChanges[key] == value) demographicsChanges.remove(key)
                    }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { throwable ->
                    val updatedFields = demographicsChanges.map { (key, _) -> key }
                    // Uses every key still pending, which includes the sent keys and any edited
                    // since.
                    interactor.getServerValidationErrors(updatedFields, throwable)
                        .forEach { (key, value) ->
                            view?.showDemographicError(key, value)
                        }
                }
                .observeOn(Schedulers.io())
                .flatMap { return@flatMap interactor.updateGuest() }
                .ignoreElement()
        } else {
            // With nothing to send, this completes at once, so the merged save waits only on the
            // email request.
            Completable.complete()
        }

    private fun attemptEmailUpdate() =
        newEmail?.let { newEmail ->
            interactor.updateEmail(newEmail)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .doOnSuccess { guest ->
                    interactor.saveUpdatedGuest(guest)
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess {
                    // Clears newEmail only if it was not edited during the request. For example,
                    // if "a@x" was sent and the user then typed "b@x", newEmail stays "b@x" and
                    // the screen still has unsaved changes.
                    if (this@ProfileSettingsPresenter.newEmail == newEmail)
                        this@ProfileSettingsPresenter.newEmail = null
                }
                .doOnError { throwable ->
                    val updatedField = "email"
                    // Of all mapped server errors, only the one for the "email" key is shown.
                    interactor.getServerValidationErrors(listOf(updatedField), throwable)
                        .forEach { (key, value) ->
                            if (key == updatedField) {
                                view?.showEmailError(value)
                            }
                        }
                }
                .ignoreElement()
        } ?: Completable.complete()

    override fun attachView(view: ProfileSettingsContract.View) {
        super.attachView(view)

        // Shown straight away from the interactor, without waiting for the demographic fields to
        // load.
        view.setCurrentEmail(interactor.currentEmail)

        addSubscription(
            interactor
                .getDemographicFields()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeSafe { fields ->
                    currentDynamicFields = fields
                    // After this, dirty checks and local validation compare against the loaded
                    // values.
                    view.displayDynamicFields(fields)
                })

        addSubscription(
            view
                .uiEvents
                .ofType<ProfileUiEvent.ValueChange>()
                .subscribeSafe { change -> handleValueChange(change) })

        // The validation and error-hiding actions are passed to handleFocusChange, which decides
        // from hasFocus which of them to run.
        addSubscription(
            view
                .uiEvents
                .ofType<ProfileUiEvent.FocusChange.Email>()
                .subscribeSafe { focusChange ->
                    handleFocusChange(
                        focusChange.hasFocus,
                        validateField = { validateEmailField(focusChange.value) },
                        hideError = { view.hideEmailError() })
                })

        addSubscription(
            view
                .uiEvents
                .ofType<ProfileUiEvent.FocusChange.Demographics>()
                .subscribeSafe { focusChange ->
                    handleFocusChange(
                        focusChange.hasFocus,
                        validateField = { validateDemographicField(focusChange.key, focusChange.value) },
                        hideError = { view.hideDemographicError(focusChange.key) })
                })


        addSubscription(view.viewStarted.subscribeSafe {
            interactor.logViewStarted(view.screen)
        })

        addSubscription(view.viewStopped.subscribeSafe {
            interactor.logViewStopped(view.screen)
        })
    }

    private fun handleValueChange(change: ProfileUiEvent.ValueChange) {
        when (change) {
            is ProfileUiEvent.ValueChange.Demographics -> {
                // If the stored value is "M" and the user types "F", the entry is added. Typing
                // "M" again removes it, so reverting an edit leaves no pending change.
                if (propertyIsDirty(change))
                    demographicsChanges[change.key] = change.value
                else
                    demographicsChanges.remove(change.key)
            }
            is ProfileUiEvent.ValueChange.Email ->
                newEmail = if (propertyIsDirty(change)) change.value else null
        }
        // Runs after every value change, so the save button follows the current pending state.
        updateSaveButton()
    }

    // A change is dirty when it differs from the currently stored value.
    private fun propertyIsDirty(change: ProfileUiEvent.ValueChange) =
        when (change) {
            is ProfileUiEvent.ValueChange.Demographics ->
                currentDynamicFields.none { it.key == change.key && it.value == change.value }
            is ProfileUiEvent.ValueChange.Email ->
                change.value != interactor.currentEmail
        }

    internal fun validateDemographicField(fieldKey: String, fieldValue: String) =
        validateField(
            ProfileUiEvent.ValueChange.Demographics(fieldKey, fieldValue),
            onFoundErrors = { errorMsg ->
                view?.showDemographicError(fieldKey, errorMsg)
            },
            onNoErrorsFound = {
                view?.hideDemographicError(fieldKey)
            })

    internal fun validateEmailField(email: String) =
        validateField(
            ProfileUiEvent.ValueChange.Email(email),
            onFoundErrors = { errorMsg ->
                view?.showEmailError(errorMsg)
            },
            onNoErrorsFound = {
                view?.hideEmailError()
            })

    private fun validateField(
        change: ProfileUiEvent.ValueChange,
        onFoundErrors: (String) -> Unit,
        onNoErrorsFound: () -> Unit
    ): Boolean {

        // Checks against currentDynamicFields; when several errors come back, only the first is
        // shown.
        val errors = interactor.getFieldLocalErrors(change, currentDynamicFields)
        return if (errors.isNotEmpty()) {
            onFoundErrors(errors.first())
            false
        } else {
            onNoErrorsFound()
            true
        }
    }

    override fun attemptUpdate() {
        // Both Completables are only built here. Merge subscribes to both at once, so the two
        // requests run concurrently, and a failure in either one reaches onError.
        val demoSubscription = attemptDemographicsUpdate()
        val emailSubscription = attemptEmailUpdate()

        addSubscription(
            Completable
                .merge(listOf(demoSubscription, emailSubscription))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Disabled on subscribe. Only the error path re-enables it here, so after a
                    // success it stays disabled.
                    view?.disableSaveButton()
                    view?.showUpdateToast(UpdateToastType.UPDATING, R.string.loading)
                }
                .subscribeBy(
                    onComplete = {
                        view?.showUpdateToast(UpdateToastType.SUCCESS, R.string.profile_updated)
                    },
                    onError = {
                        view?.enableSaveButton()
                        view?.showUpdateToast(UpdateToastType.ERROR, R.string.error_occurred)
                    }))
    }

    /**
     * An empty newEmail does not count as unsaved, even though propertyIsDirty may have stored it.
     */
    override fun hasUnsavedChanges() = demographicsChanges.isNotEmpty() || !newEmail.isNullOrEmpty()

    override fun logChanges() {
        // Passes a copy of the map, so later edits do not change what was logged.
        interactor.logSavedProfile(demographicsChanges.toMap(), newEmail)
    }

    override fun validateAllInputs(): Boolean {
        var areValid = true

        // Validates every pending field without stopping at the first failure, so every field's
        // error gets shown.
        demographicsChanges.forEach { (key, value) ->
            if (!validateDemographicField(key, value))
                areValid = false
        }

        newEmail?.let { email ->
            if (!validateEmailField(email))
                areValid = false
        }

        return areValid
    }
}
