/*
 * Drives the reservation flow for a post: it subscribes to the view's event streams, asks the
 * interactor for login, consent and shop data, submits the reservation request and tells the view
 * which dialog to show next. The flow starts when startReservationProcess emits a Post. That post
 * is stored with its shop and must arrive before a refusal click or a request result reads the
 * lateinit postDataObject. Confirmation goes straight to submission when contact consent exists.
 * Otherwise it goes through the consent dialog, whose agreement click saves consent and submits.
 * Pending requests live in one CompositeDisposable, which is cleared on a new submission, on
 * loading-dialog dismissal, or when the parent is destroyed.
 */
package it.quanolio.shopping.ui.posts.reservations

import android.app.Activity

import com.mvp.core.base.presenter.BaseMvpPresenter

import it.quanolio.androidsdk.models.Post
import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.models.json.Parameters
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.posts.reservations.models.ReserveDialogBundle
import it.quanolio.shopping.ui.posts.reservations.models.ReservePostDialogAnswersBundle
import it.quanolio.shopping.ui.posts.reservations.models.SubmitRequestDialogBundle
import it.quanolio.shopping.util.subscribeSafe

class ReservationsPresenter : BaseMvpPresenter<ReservationsContract.View, ReservationsContract.Interactor, ReservationsContract.Routing>(),
    com.mvp.core.contract.presenter.MvpPresenter<ReservationsContract.View> {

    // init lateinit var and optionals properties
    private lateinit var postDataObject: Post
    /**
     * Shop of the current post as returned by the interactor; when null, the success dialog gets
     * an empty shop name.
     */
    private var postShop: Shop? = null
    /**
     * Holds only reservation submissions, apart from the view subscriptions added through
     * addSubscription, so requests can be cancelled without dropping the view's event streams.
     */
    private val reservationRequestsDisposables = io.reactivex.disposables.CompositeDisposable()

    override fun createInteractor(): ReservationsContract.Interactor = ReservationsContract.Module.interactor()

    override fun createRouting(): ReservationsContract.Routing = ReservationsContract.Module.routing()

    override fun attachView(view: ReservationsContract.View) {
        super.attachView(view)
        // Each emission replaces both the post and its shop, so postShop always matches the last
        // post started.
        addSubscription(view.startReservationProcess.subscribeSafe {
            postDataObject = it
            postShop = interactor.getShop(postDataObject)
            startItemReservation()
        })
        addSubscription(view.consentAgreementClicked.subscribeSafe {
            handleContactConsentAgreementClick(it)
        })
        addSubscription(view.consentRefusalClicked.subscribeSafe {
            handleConsentConsentRefusalClick()
        })
        addSubscription(view.reserveItemConfirmationClicked.subscribeSafe {
            handleReserveConfirmationClick(it)
        })
        addSubscription(view.goToReservationsClicked.subscribeSafe {
            handleGoToReservationsClick()
        })
        addSubscription(view.retryReservingItemClicked.subscribeSafe {
            handleRetryToReserveClick(it)
        })
        addSubscription(view.loadingDialogDismissed.subscribeSafe {
            // Clearing disposes the pending request, so its success or error callbacks never run
            // after the waiting dialog is dismissed.
            cancelAllReservationNetworkRequests()
        })
        addSubscription(view.parentDestroyed.subscribeSafe {
            detach()
        })
    }

    /**
     * clear disposes every added request but leaves the container usable, unlike dispose, so later
     * submissions can still be added.
     */
    private fun cancelAllReservationNetworkRequests() =
        reservationRequestsDisposables.clear()

    /**
     * Cancelling any ongoing network operation and detaching from this mvp presenter.
     */
    private fun detach() {
        cancelAllReservationNetworkRequests()
        detachView(false)
    }

    /**
     * A retry resends the answers and original comment kept in the error dialog's bundle,
     * following the same path as a first submission.
     */
    private fun handleRetryToReserveClick(bundle: ReservePostDialogAnswersBundle) =
        submitRequest(bundle.postId, bundle.answers, bundle.msg)

    /**
     * Logging that the user has denied contact consent. */
    private fun handleConsentConsentRefusalClick() {
        // Without an attached view or context, nothing is logged.
        view?.context?.let { context ->
            interactor.logConsentRejection(context, postDataObject)
        }
    }

    private fun handleGoToReservationsClick() =
        routing.goToReservations()

    private fun handleReserveConfirmationClick(bundle: ReservePostDialogAnswersBundle) {
        // if the user has already agreed to share her/his contact, then process the request,
        // otherwise ask for guest consent and resume request submission.
        if (interactor.userAgreedToShareContact()) {
            submitRequest(bundle.postId, bundle.answers, bundle.msg)
        } else {
            // The consent dialog receives the same post id, answers and comment so that agreeing
            // can resume this submission.
            showShareGuestConsentRequestDialog(
                ReservePostDialogAnswersBundle(
                    bundle.postId, bundle.answers, bundle.msg
                )
            )
        }
    }

    private fun showShareGuestConsentRequestDialog(bundle: ReservePostDialogAnswersBundle) =
        view?.showShareGuestConsentRequestDialog(bundle)

    private fun handleContactConsentAgreementClick(bundle: ReservePostDialogAnswersBundle) {
        // Consent is saved even when no context is available, in which case nothing is submitted.
        interactor.saveUserContantConsent()
        view?.context?.let {
            submitRequest(bundle.postId, bundle.answers, bundle.msg)
        }
    }

    /**
     * @param answers A flattened map of questions and related answers.
     */
    private fun submitRequest(postId: Int, answers: HashMap<String, String>?, comment: String) {
        // Only one request is kept at a time: a new submission cancels any earlier one still
        // pending, so a stale result cannot show its dialog.
        if (reservationRequestsDisposables.size() > 0) {
            cancelAllReservationNetworkRequests()
        }

        // Example: with the comment "Red please", the message is the default text, a blank line,
        // the comment label, a newline and "Red please". With an empty comment, trim removes the
        // trailing blank lines, leaving only the default text.
        var msg = interactor.getString(R.string.request_dialog_msg_default) + "\n\n"
        if (comment.isNotEmpty()) {
            msg += interactor.getString(R.string.reserve_item_comment) + "\n" + comment
        }
        msg = msg.trim()

        // This is null when the view or its context is gone; then nothing is sent and nothing is
        // tracked.
        val disposable = view?.context?.let { nonNullContext ->

            interactor.submitRequest(
                postId,
                answers,
                msg,
                nonNullContext
            ).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // The waiting dialog appears on subscription, before any response arrives, and
                    // both outcomes dismiss it.
                    view?.showWaitingForResponseDialog()
                }.subscribe({
                    view?.dismissWaitingForResponseDialog()
                    // The response id is passed to the interactor to mark that message as read
                    // before the success dialog shows.
                    interactor.markedAsReadMsg(it.id)
                    // The success dialog carries the user's original comment, not the composed
                    // msg.
                    view?.showSubmitRequestSuccessDialog(
                        SubmitRequestDialogBundle(
                            postShop?.name ?: "", postDataObject.name, postDataObject.id,
                            answers, comment
                        )
                    )
                }, {
                    view?.dismissWaitingForResponseDialog()
                    // The error bundle keeps the original comment rather than msg, so a retry
                    // rebuilds the message once instead of prepending the default text again.
                    view?.showSubmitRequestErrorDialog(
                        ReservePostDialogAnswersBundle(
                            postDataObject.id, answers, comment
                        )
                    )
                })
        }

        disposable?.let { reservationRequestsDisposables.add(it) }
    }

    private fun startItemReservation() {
        // Login is checked only when a context exists. A logged-out user gets the log-in dialog,
        // and the reservation dialog is skipped.
        view?.context?.let { nonNullContext ->
            if (interactor.userLoggedIn().not()) {
                view?.showLogInToReserveDialog()
                return
            }

            // The context is cast to Activity for the dialog bundle, so the view's context must be
            // an Activity here or the cast throws ClassCastException.
            view?.showInitialReservationDialog(
                ReserveDialogBundle(
                    nonNullContext as Activity,
                    postDataObject.name,
                    postDataObject.id,
                    Parameters(postDataObject)
                )
            )
        }
    }
}
