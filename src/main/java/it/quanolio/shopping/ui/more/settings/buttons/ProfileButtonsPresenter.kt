/*
 * Turns each profile-button UI event into interactor and routing calls for as long as the view
 * stays attached. Deleting the profile is a three-step flow. A click opens the dialog with its
 * confirm button disabled. Each change to the typed text turns the button on only when the text
 * matches the interactor's confirmation word. Confirming runs the delete call on the IO scheduler
 * and reports the outcome on the main thread. Signing out and requesting the archive pair an
 * analytics or dialog call with the interactor or routing step that follows it.
 */
package it.quanolio.shopping.ui.more.settings.buttons

import androidx.annotation.NonNull
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.more.settings.UpdateToastType
import it.quanolio.shopping.util.equalsIgnoreMarks
import it.quanolio.shopping.util.subscribeSafe

class ProfileButtonsPresenter
    : com.mvp.core.base.presenter.BaseMvpPresenter<ProfileButtonsContract.View, ProfileButtonsContract.Interactor, ProfileButtonsContract.Routing>(),
        com.mvp.core.contract.presenter.MvpPresenter<ProfileButtonsContract.View> {

    @NonNull
    override fun createInteractor(): ProfileButtonsContract.Interactor {
        return ProfileButtonsContract.Module.interactor()
    }

    @NonNull
    override fun createRouting(): ProfileButtonsContract.Routing {
        return ProfileButtonsContract.Module.routing()
    }

    override fun attachView(view: ProfileButtonsContract.View?) {
        super.attachView(view)

        // With a null view no event streams are subscribed, so the presenter reacts to nothing
        // until a non-null view is attached.
        view?.let { v ->
            addSubscription(v.uiEvents.ofType(ProfileButtonsUiEvent.ChangePasswordClicked::class.java)
                    .subscribeSafe {
                        routing.goToChangePassword()
                    })

            addSubscription(v.uiEvents.ofType(ProfileButtonsUiEvent.DeleteProfileClicked::class.java)
                    .subscribeSafe {
                        interactor.logDeleteProfileClicked()
                        v.showProfileDeleteDialog()
                        // The button state is set after the dialog is shown, so every newly opened
                        // dialog starts with confirmation disabled whatever was typed before.
                        v.setProfileDeleteDialogButtonState(false)
                    })

            addSubscription(v.uiEvents.ofType(ProfileButtonsUiEvent.DeleteProfileConfirmed::class.java)
                    .subscribeSafe {
                        // The delete call's subscription goes into the same container as the event
                        // streams, so it shares their disposal.
                        addSubscription(interactor.deleteProfile()
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .subscribe({
                                    v.showProfileDeleteConfirmationDialog()
                                }, {
                                    // Any failure of the delete call ends here and only shows the
                                    // generic error toast.
                                    v.showUpdateToast(UpdateToastType.ERROR, R.string.error_occurred)
                                }))
                    })

            addSubscription(v.uiEvents.ofType(ProfileButtonsUiEvent.DataSharingClicked::class.java)
                    .subscribeSafe {
                        routing.goToDataSharing()
                    })

            addSubscription(v.uiEvents.ofType(ProfileButtonsUiEvent.ConfirmationTextChanged::class.java)
                    .subscribeSafe {
                        // The button is enabled only when equalsIgnoreMarks reports a match
                        // against the current confirmation word, and it is disabled again as soon
                        // as the text stops matching.
                        val state = it.value.equalsIgnoreMarks(interactor.confirmationString)
                        v.setProfileDeleteDialogButtonState(state)
                    })

            addSubscription(v.uiEvents.ofType(ProfileButtonsUiEvent.SignOutClicked::class.java)
                    .subscribeSafe {
                        // The signing-out dialog is shown before signOut starts, because that call
                        // logs out and restarts.
                        v.showSigningOutDialog()
                        interactor.signOut()
                    })

            addSubscription(v.uiEvents.ofType(ProfileButtonsUiEvent.RequestArchiveClicked::class.java)
                    .subscribeSafe{
                        interactor.logRequestArchiveClicked()
                        v.showRequestArchiveDialog()
                    })

            addSubscription(v.uiEvents.ofType(ProfileButtonsUiEvent.RequestArchiveConfirmed::class.java)
                    .subscribeSafe {
                        interactor.logRequestArchiveSend()
                        // The organization name is read from Realm at confirmation time, so the
                        // mail subject uses whatever organization is stored at that moment.
                        routing.goToRequestArchive(interactor.orgName)
                    })
        }
    }
}
