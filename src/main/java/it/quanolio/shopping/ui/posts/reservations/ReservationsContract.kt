package it.quanolio.shopping.ui.posts.reservations

import android.app.Activity
import android.content.Context
import android.os.Bundle

import androidx.annotation.StringRes

import com.mvp.core.contract.view.MvpRouterContext
import com.mvp.core.contract.view.MvpView

import com.mvp.core.contract.interactor.MvpInteractor
import com.mvp.core.contract.routing.MvpRouting

import io.reactivex.Observable

import it.quanolio.androidsdk.models.Post
import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.models.conversation.Conversation
import it.quanolio.shopping.ui.base.BaseModule
import it.quanolio.shopping.ui.posts.reservations.models.ReserveDialogBundle
import it.quanolio.shopping.ui.posts.reservations.models.ReservePostDialogAnswersBundle
import it.quanolio.shopping.ui.posts.reservations.models.SubmitRequestDialogBundle

import java.util.HashMap

interface ReservationsContract {
    interface View : MvpView {
        /**
         * Arguments the view was created with; may be null.
         */
        override fun getArgs(): Bundle?

        override fun getContext(): Context

        /**
         * Stream counterpart of startReservationProcess(post); the view exposes both the event and
         * the command under the same name.
         */
        val startReservationProcess: Observable<Post>
        /**
         * Fired when the user clicks the "Go to reservations" button
         */
        val goToReservationsClicked: Observable<Int>

        /**
         * Fired when the user clicks the "Retry reserving item" button
         */
        val retryReservingItemClicked: Observable<ReservePostDialogAnswersBundle>

        /**
         * Fired when the user clicks the button to agree to the reservation conditions
         */
        val reserveItemConfirmationClicked: Observable<ReservePostDialogAnswersBundle>

        /**
         * Fired when the user clicks the "I Refuse" button
         */
        val consentRefusalClicked: Observable<Context>

        /**
         * Fired when the user clicks the "Continue" button after giving his/her consent
         */
        val consentAgreementClicked: Observable<ReservePostDialogAnswersBundle>

        /**
         * Fired on the view's destroy
         */
        val parentDestroyed: Observable<Int>

        /**
         * Fired when the loading dialog is dismissed
         */
        val loadingDialogDismissed: Observable<Int>

        //TODO: dostepne tylko dla rejestrowanych klientow
        fun startReservationProcess(post: Post)

        /**
         * Dismisses the "Waiting for reservation response" dialog
         */
        fun dismissWaitingForResponseDialog()

        /**
         * Displays a dialog allowing only to go back
         */
        fun showLogInToReserveDialog()

        /**
         * Displays the initial reservation dialog
         */
        fun showInitialReservationDialog(reserveDialogBundle: ReserveDialogBundle)

        /**
         * Displays a dialog warning the user that his/her contact details will be shared with
         * the store's employees
         */
        fun showShareGuestConsentRequestDialog(reservePostDialogAnswersBundle: ReservePostDialogAnswersBundle)

        /**
         * Shows the waiting for reservation response dialog
         */
        fun showWaitingForResponseDialog()

        /**
         * Shows a dialog offering two options:
         * Go to reservations => destroys the view
         * Ok => destroys the dialog
         */
        fun showSubmitRequestSuccessDialog(submitRequestDialogBundle: SubmitRequestDialogBundle)

        /**
         * Displays a dialog offering two options:
         * Retry => tries to send the reservation again
         * Cancel => destroys the dialog
         */
        fun showSubmitRequestErrorDialog(bundle: ReservePostDialogAnswersBundle)

        /**
         * Destroys the router that is holding reference to this view
         */
        fun parentDestroyed()
    }

    interface Interactor : MvpInteractor {
        override fun attach()

        override fun detach(retainInstance: Boolean)

        /**
         * True if the user agreed to share his/her contact info
         */
        fun userAgreedToShareContact(): Boolean

        fun userLoggedIn(): Boolean

        /**
         * Creates a reservation for postId. A null or empty parameters map is left out of the
         * request. The default implementation errors if no Conversation arrives within 10 seconds.
         */
        fun submitRequest(postId: Int, parameters: HashMap<String, String>?, message: String, context: Context): Observable<Conversation>

        /**
         * Informs the interactor that the user agreed to have his/her contact info shared
         * with the store owner
         */
        fun saveUserContantConsent()

        /**
         * Null when no stored Shop has a beacon that carries this post.
         */
        fun getShop(post: Post): Shop?

        fun getString(@StringRes stringResId: Int): String

        /**
         * Records msgId as viewed at the current time in the conversation cache.
         */
        fun markedAsReadMsg(msgId: Int)

        /**
         * Reports that the user refused to share contact details for this post.
         */
        fun logConsentRejection(context: Context, post: Post)
    }

    interface Routing : MvpRouting<Activity> {
        override fun attach(routerContext: MvpRouterContext)

        override fun detach(retainInstance: Boolean)

        fun goToReservations()

        /**
         * Nullable, so callers must handle a missing context.
         */
        override fun getRelatedContext(): Context?

        override fun isContextAttached(): Boolean
    }


    class Module {
        /**
         * Each call returns the instance from getInteractor() or getRouting() when one exists.
         * Otherwise it builds a new ReservationsInteractor or ReservationsRouting, so fallback
         * instances are never shared between calls.
         */
        companion object : BaseModule<Interactor, Routing>() {
            override fun interactor(): Interactor = getInteractor() ?: ReservationsInteractor()
            override fun routing(): Routing = getRouting() ?: ReservationsRouting()
        }
    }
}
