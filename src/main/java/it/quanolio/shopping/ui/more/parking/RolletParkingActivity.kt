/*
 * Acts as the passive view of the parking screen. It turns lifecycle callbacks and dialog button
 * taps into emissions on PublishSubjects, which the presenter from createPresenter can subscribe
 * to. It also shows or hides the spinner and the two dialogs on command. Each subject carries a
 * constant 1; only the fact of an emission matters.
 */
package it.quanolio.shopping.ui.more.parking

import android.os.Bundle
import android.widget.ProgressBar

import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog

import com.mvp.core.base.view.activity.mvp.base.BaseActivity

import io.reactivex.subjects.PublishSubject

import it.quanolio.shopping.R
import it.quanolio.shopping.ui.base.topbar.StatusbarConfig
import it.quanolio.shopping.ui.base.topbar.ToolbarConfig
import it.quanolio.shopping.ui.base.topbar.configTopBar
import it.quanolio.shopping.util.widgets.gone
import it.quanolio.shopping.util.widgets.show

class RolletParkingActivity : BaseActivity<RolletParkingContract.View>(), RolletParkingContract.View {

    /**
     * A PublishSubject delivers only to observers subscribed at the moment of emission, so events
     * fired before the presenter subscribes are lost.
     */
    override val onStart: PublishSubject<Int> = PublishSubject.create<Int>()
    override val onResume: PublishSubject<Int> = PublishSubject.create<Int>()
    override val onStop: PublishSubject<Int> = PublishSubject.create<Int>()
    override val consentAgreementClicked: PublishSubject<Int> = PublishSubject.create<Int>()
    override val consentRefusalClicked: PublishSubject<Int> = PublishSubject.create<Int>()
    override val errorDialogRetryButtonClicked: PublishSubject<Int> = PublishSubject.create<Int>()
    override val errorDialogCloseButtonClicked: PublishSubject<Int> = PublishSubject.create<Int>()

    private lateinit var consentDialog: AlertDialog
    private lateinit var errorDialog: AlertDialog

    /**
     * Builds a new presenter each time the base class asks for one.
     */
    override fun createPresenter(): com.mvp.core.contract.presenter.MvpPresenter<RolletParkingContract.View> = RolletParkingPresenter()

    override fun getLayoutId() = R.layout.activity_parking

    override fun injectViews() {}

    /**
     * Both dialogs are lateinit, so closing one before its show method has run throws
     * UninitializedPropertyAccessException.
     */
    override fun closeConsentDialog() {
        consentDialog.cancel()
    }

    override fun closeErrorDialog() {
        errorDialog.cancel()
    }

    override fun hideLoading() {
        findViewById<ProgressBar>(R.id.parking_pb).gone()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        configTopBar(null, StatusbarConfig.noOverrides,
            ToolbarConfig.Builder().hideToolbar().build())
    }

    /**
     * Emits after super.onResume, while onStart and onStop below emit before calling super.
     */
    override fun onResume() {
        super.onResume()
        onResume.onNext(1)
    }

    override fun onStart() {
        onStart.onNext(1)
        super.onStart()
    }

    override fun onStop() {
        onStop.onNext(1)
        super.onStop()
    }

    /**
     * Each call closes any earlier dialog, builds a new one and replaces the reference.
     */
    override fun showConsentDialog() {
        if (this::consentDialog.isInitialized) consentDialog.cancel()
        // setCancelable(false) stops the back key and outside taps from dismissing it, so the
        // buttons are the only way out.
        consentDialog = AlertDialog.Builder(context)
            .setTitle(getString(R.string.parking_consent_title))
            .setMessage(getString(R.string.parking_consent_message))
            .setPositiveButton(getString(R.string.parking_consent_accept), null)
            .setNegativeButton(getString(R.string.parking_consent_decline), null)
            .setCancelable(false)
            .show()
        // getButton returns the buttons only after show(). Listeners set directly on them replace
        // the builder's auto-dismiss, so a tap only emits and the dialog stays open until
        // closeConsentDialog is called.
        consentDialog.apply {
            getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                consentAgreementClicked.onNext(1)
            }
            getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener {
                consentRefusalClicked.onNext(1)
            }
        }
    }

    override fun showErrorDialog(@StringRes stringResId: Int) {
        // Follows the same replace-then-cancel rule as showConsentDialog, so at most one error
        // dialog stays referenced.
        if (this::errorDialog.isInitialized) errorDialog.cancel()
        errorDialog = AlertDialog.Builder(context)
            .setTitle(getString(R.string.error_occurred))
            .setMessage(stringResId)
            .setPositiveButton(context.getString(R.string.close), null)
            .setNeutralButton(context.getString(R.string.try_again), null)
            .setCancelable(false)
            .show()
        // Positive is Close and neutral is Try again; as with the consent dialog, neither
        // dismisses it on its own, so closeErrorDialog must be called.
        errorDialog.apply {
            getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                errorDialogCloseButtonClicked.onNext(1)
            }
            getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener {
                errorDialogRetryButtonClicked.onNext(1)
            }
        }
    }

    override fun showLoading() {
        findViewById<ProgressBar>(R.id.parking_pb).show()
    }
}
