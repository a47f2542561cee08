/*
 * Declares the view, interactor and routing roles for the profile settings buttons screen, plus a
 * module that supplies the interactor and routing. The view sends user actions out through
 * uiEvents and takes dialog and toast commands back. The interactor handles sign-out, profile
 * deletion and event logging. The routing opens the change-password, data-sharing and
 * archive-request screens.
 */
package it.quanolio.shopping.ui.more.settings.buttons

import android.app.Activity
import android.content.Context
import android.os.Bundle

import com.mvp.core.contract.view.MvpRouterContext
import com.mvp.core.contract.view.MvpView

import io.reactivex.Completable
import io.reactivex.Observable

import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.more.settings.UpdateToastView

interface ProfileButtonsContract {
    interface View : MvpView, UpdateToastView {
        val uiEvents: Observable<ProfileButtonsUiEvent>
        override fun getArgs(): Bundle?
        override fun getContext(): Context

        fun setProfileDeleteDialogButtonState(enabled: Boolean)

        fun showSigningOutDialog()
        fun showProfileDeleteConfirmationDialog()
        fun showProfileDeleteDialog()

        fun showRequestArchiveDialog()
    }

    interface Interactor : com.mvp.core.contract.interactor.MvpInteractor {
        override fun attach()
        override fun detach(retainInstance: Boolean)

        fun signOut()
        /**
         * Only deletion returns a Completable, so its caller must subscribe to see it finish or
         * fail; signOut and the log calls return nothing.
         */
        fun deleteProfile(): Completable
        val orgName: String
        val confirmationString: String

        fun logDeleteProfileClicked()
        fun logRequestArchiveClicked()
        fun logRequestArchiveSend()
    }

    interface Routing : com.mvp.core.contract.routing.MvpRouting<Activity> {
        override fun attach(view: MvpRouterContext)
        override fun detach(retainInstance: Boolean)

        override fun getRelatedContext(): Context?
        override fun isContextAttached(): Boolean
        fun goToChangePassword()
        fun goToDataSharing()
        fun goToRequestArchive(email: String)
    }

    class Module {
        companion object : BaseModule<Interactor?, Routing?>() {
            /**
             * Returns the interactor stored in BaseModule when one is set. Otherwise it creates a
             * new ProfileButtonsInteractor on every call and does not store it.
             */
            override fun interactor(): Interactor {
                return if (interactor == null) ProfileButtonsInteractor() else interactor as Interactor
            }

            /**
             * Same rule as interactor(): a stored routing wins, otherwise a new
             * ProfileButtonsRouting is built on each call.
             */
            override fun routing(): Routing {
                return if (routing == null) ProfileButtonsRouting() else routing as Routing
            }
        }
    }
}
