/*
 * Connects an Activity's reservation dialogs to a presenter through RxJava PublishSubjects. Host
 * code calls startReservationProcess and parentDestroyed, which emit on subjects of the same
 * names. The presenter created in init receives this view and can call the show and dismiss
 * methods. Each dialog button dismisses its dialog and, where it matters, emits on a matching
 * subject. Agreement and retry pass the answers bundle on unchanged. The one waiting dialog is
 * built lazily and reused across calls.
 */
package it.quanolio.shopping.ui.posts.reservations

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import io.reactivex.subjects.PublishSubject
import it.quanolio.androidsdk.models.Post
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.posts.CustomAlertDialog
import it.quanolio.shopping.ui.posts.reservations.models.ReserveDialogBundle
import it.quanolio.shopping.ui.posts.reservations.models.ReservePostDialogAnswersBundle
import it.quanolio.shopping.ui.posts.reservations.models.SubmitRequestDialogBundle
import java.util.HashMap

class ReservationsView(val activity: Activity) : ReservationsContract.View {

    /**
     * Emits the post given to startReservationProcess; each value-carrying subject below likewise
     * emits the data its dialog was shown with.
     */
    override val startReservationProcess: PublishSubject<Post> = PublishSubject.create()

    /**
     * The Int subjects act as plain signals: the view never reads the number it emits, whether 1
     * or 0.
     */
    override val parentDestroyed: PublishSubject<Int> = PublishSubject.create()

    override fun getArgs(): Bundle {
        // Always throws, so nothing should call getArgs on this view.
        throw UnsupportedOperationException()
    }

    /**
     * The Activity serves as the Context for every dialog, string and color lookup here.
     */
    override fun getContext(): Context = activity

    /**
     * Created on the first showWaitingForResponseDialog and reused after that, so its dismiss
     * listener is registered only once.
     */
    private lateinit var loadingDialog: ProgressDialog

    override val consentAgreementClicked: PublishSubject<ReservePostDialogAnswersBundle> = PublishSubject.create()

    /**
     * Emits the Activity instead of the answers, because a refusal carries no reservation data.
     */
    override val consentRefusalClicked: PublishSubject<Context> = PublishSubject.create()

    override val reserveItemConfirmationClicked: PublishSubject<ReservePostDialogAnswersBundle> = PublishSubject.create()

    override val goToReservationsClicked: PublishSubject<Int> = PublishSubject.create()

    override val retryReservingItemClicked: PublishSubject<ReservePostDialogAnswersBundle> = PublishSubject.create()

    override val loadingDialogDismissed: PublishSubject<Int> = PublishSubject.create()

    init {
        // The presenter is not stored in a field here; attachView is the only place that gets a
        // reference to it.
        ReservationsPresenter().attachView(this)
    }

    override fun parentDestroyed() {
        parentDestroyed.onNext(1)
    }

    override fun startReservationProcess(post: Post) {
        startReservationProcess.onNext(post)
    }

    override fun showInitialReservationDialog(dialogBundle: ReserveDialogBundle) {
        val reserveDialog = ReservePostDialog(activity, dialogBundle.title, dialogBundle.postId, dialogBundle.parameters)
        reserveDialog.clickDialogButtonListener = object : ReservePostDialog.OnClickDialogButtonListener {
            override fun onClickLeftButton(v: View) {
                // Cancelling only closes the dialog and emits nothing.
                reserveDialog.dismissDialog()
            }

            override fun onClickRightButton(v: View, postId: Int, answers: HashMap<String, String>, comment: String) {
                // The right button packs the post id, answers and comment returned by the dialog
                // into the answers bundle that the consent and error dialogs later carry.
                reserveDialog.dismissDialog()
                reserveItemConfirmationClicked.onNext(ReservePostDialogAnswersBundle(postId, answers, comment))
            }
        }
        reserveDialog.showDialog()
    }

    override fun showLogInToReserveDialog() {
        // Only the positive button emits, on goToReservationsClicked; the neutral OK button just
        // closes.
        AlertDialog.Builder(activity)
                .setTitle(R.string.reserve_not_logged_in_title)
                .setMessage(R.string.reserve_not_logged_in_msg)
                .setPositiveButton(R.string.go_to_reservations, DialogInterface.OnClickListener { di, i ->
                    goToReservationsClicked.onNext(1)
                    di.dismiss()
                })
                .setNeutralButton(android.R.string.ok, DialogInterface.OnClickListener { di, i ->
                    di.dismiss()
                })
                .show()
    }

    override fun showShareGuestConsentRequestDialog(dialogBundle: ReservePostDialogAnswersBundle) {
        val sureDialog = CustomAlertDialog(
                activity,
                activity.getString(R.string.reservations_consent_title),
                activity.getString(R.string.reservations_consent),
                activity.getString(R.string.reservations_consent_cancel),
                ContextCompat.getColor(activity, R.color.red),
                activity.getString(R.string.reservations_consent_accept),
                ContextCompat.getColor(activity, R.color.action)
        )
        // Agreement re-emits the same answers bundle, and refusal emits only the activity; both
        // then dismiss the dialog.
        sureDialog.clickDialogButtonListener = object : CustomAlertDialog.OnClickDialogButtonListener {
            override fun onClickRightButton(v: View) {
                consentAgreementClicked.onNext(dialogBundle)
                sureDialog.dismissDialog()
            }

            override fun onClickLeftButton(v: View) {
                consentRefusalClicked.onNext(activity)
                sureDialog.dismissDialog()
            }
        }
        sureDialog.showDialog()
    }

    override fun showSubmitRequestErrorDialog(dialogBundle: ReservePostDialogAnswersBundle) {
        // Receives the failed answers bundle so that Try again re-emits it unchanged on
        // retryReservingItemClicked, while cancel only closes.
        val errorDialog = CustomAlertDialog(
                activity,
                activity.getString(R.string.error),
                activity.getString(R.string.error_occurred),
                activity.getString(R.string.cancel),
                ContextCompat.getColor(activity, R.color.dialog_des_title),
                activity.getString(R.string.try_again),
                ContextCompat.getColor(activity, R.color.action)
        )
        errorDialog.clickDialogButtonListener = object : CustomAlertDialog.OnClickDialogButtonListener {
            override fun onClickRightButton(v: View) {
                retryReservingItemClicked.onNext(dialogBundle)
                errorDialog.dismissDialog()
            }

            override fun onClickLeftButton(v: View) {
                errorDialog.dismissDialog()
            }
        }
        errorDialog.showDialog()
    }

    override fun showSubmitRequestSuccessDialog(dialogBundle: SubmitRequestDialogBundle) {
        // The post name and then the shop name fill the format arguments of request_dialog_msg, in
        // that order.
        val msg = activity.getString(R.string.request_dialog_msg, dialogBundle.postName, dialogBundle.shopName)
        val reservationResultDialog = CustomAlertDialog(
                activity,
                activity.getString(R.string.request_dialog_title),
                msg,
                activity.getString(R.string.ok),
                ContextCompat.getColor(activity, R.color.dialog_des_title),
                activity.getString(R.string.go_to_reservations),
                ContextCompat.getColor(activity, R.color.action)
        )
        reservationResultDialog.clickDialogButtonListener = object : CustomAlertDialog.OnClickDialogButtonListener {
            override fun onClickRightButton(v: View) {
                // Shares goToReservationsClicked with the not-logged-in dialog, so both buttons
                // lead to the same downstream handling.
                goToReservationsClicked.onNext(1)
                reservationResultDialog.dismissDialog()
            }

            override fun onClickLeftButton(v: View) {
                reservationResultDialog.dismissDialog()
            }
        }
        reservationResultDialog.showDialog()
    }

    override fun showWaitingForResponseDialog() {
        // Repeated calls show the same instance again and don't stack new dialogs.
        if (!::loadingDialog.isInitialized) {
            loadingDialog = ProgressDialog(activity)
            loadingDialog.setMessage(activity.getString(R.string.waiting_on_a_response))
            // Runs on any dismissal, including one from dismissWaitingForResponseDialog, so
            // subscribers see the programmatic closes too.
            loadingDialog.setOnDismissListener {
                loadingDialogDismissed.onNext(0)
            }
        }
        loadingDialog.show()
    }

    override fun dismissWaitingForResponseDialog() {
        // Dismissing before any show does nothing, where it would otherwise throw
        // UninitializedPropertyAccessException.
        if (::loadingDialog.isInitialized) {
            loadingDialog.dismiss()
        }
    }
}
