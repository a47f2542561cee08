/*
 * Drives the QR scanner screen by turning view events and lifecycle events into camera setup,
 * permission prompts, check-in attempts and navigation. attachView subscribes one handler per
 * event type to the view's event stream and registers each through addSubscription. A camera
 * denial records whether the system prompt may appear again and shows a rationale. Its OK button
 * then re-requests permission or opens app settings, while cancel closes the screen. A scanned
 * code stops scanning and shows loading, then check-in runs on the io scheduler and its result is
 * shown on the main thread, guarded by isProcessingCode.
 */
package it.quanolio.shopping.ui.qr.scanner.viper

import com.mvp.core.base.presenter.BaseMvpPresenter
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.ofType
import io.reactivex.schedulers.Schedulers
import it.quanolio.shopping.ui.qr.scanner.QRCheckInResult
import it.quanolio.shopping.ui.qr.scanner.QRViewEvents
import it.quanolio.shopping.ui.qr.scanner.QRViewEvents.AppSettingsClosed
import it.quanolio.shopping.ui.qr.scanner.QRViewEvents.CameraPermissionDenied
import it.quanolio.shopping.ui.qr.scanner.QRViewEvents.FindCodesClicked
import it.quanolio.shopping.ui.qr.scanner.QRViewEvents.PermissionRationaleCancel
import it.quanolio.shopping.ui.qr.scanner.QRViewEvents.PermissionRationaleOk
import it.quanolio.shopping.ui.qr.scanner.QRViewEvents.QRCodeScanned
import it.quanolio.shopping.ui.qr.scanner.QRViewEvents.RetryScanningClicked
import it.quanolio.shopping.ui.rows.helper.ViewLifecycleEvent
import it.quanolio.shopping.util.observeOnUi
import it.quanolio.shopping.util.subscribeOnIo
import it.quanolio.shopping.util.subscribeSafe

class QRPresenter : BaseMvpPresenter<QRContract.View, QRContract.Interactor, QRContract.Routing>(),
    com.mvp.core.contract.presenter.MvpPresenter<QRContract.View> {

    /**
     * Overwritten by each denial's canShowAgain, so it starts true and only matters if a rationale
     * OK arrives before any denial.
     */
    private var canRequestPermission = true
    /**
     * Volatile because it is read and set on the emitting thread, set again on the io thread and
     * cleared on the main thread.
     */
    @Volatile
    protected var isProcessingCode = false

    override fun createInteractor(): QRContract.Interactor = QRContract.Module.interactor()
    override fun createRouting(): QRContract.Routing = QRContract.Module.routing()

    private fun lifecycleEventEmitted(events: Observable<ViewLifecycleEvent>) =
        events.subscribeSafe { event ->
            when (event) {
                // Camera work starts only after creation, either directly or after the permission
                // request.
                ViewLifecycleEvent.AfterOnCreate -> startScanningOrRequestPermission()
                ViewLifecycleEvent.AfterOnStart -> interactor.logStartView()
                ViewLifecycleEvent.BeforeOnStop -> interactor.logStopView()
                else -> {
                }
            }
        }

    /**
     * Scanning stays stopped after a check-in result, and this is one of the paths that binds the
     * camera again.
     */
    private fun startScanningOnRetryClick(viewEvents: Observable<QRViewEvents>) = viewEvents
        .ofType<RetryScanningClicked>()
        .doOnNext { interactor.logRetryScanningClick() }
        .subscribeSafe {
            startScanningOrRequestPermission()
        }

    private fun goToFindCodesOnFindCodeClick(viewEvents: Observable<QRViewEvents>) = viewEvents
        .ofType<FindCodesClicked>()
        .subscribeOnIo()
        .doOnNext { interactor.logWhereToFindCodeClick() }
        .observeOnUi()
        .subscribeSafe {
            routing.goToFindCodes()
        }

    /**
     * Only one check-in runs at a time. The flag is set as soon as a code passes the filter and
     * cleared when its result arrives on the main thread.
     */
    private fun stopScanningAndAttemptCheckInOnCodeRead(viewEvents: Observable<QRViewEvents>) =
        viewEvents
            .ofType<QRCodeScanned>()
            // Codes read while a check-in is still running are ignored
            .filter { !isProcessingCode }
            .doOnNext {
                // Set before the switch to io, so a second code emitted right after is already
                // dropped by the filter above.
                isProcessingCode = true
                interactor.stopScanning()
                view?.showLoading()
            }
            .observeOn(Schedulers.io())
            .flatMapSingle { event ->
                interactor.attemptQRCheckIn(event.code).doOnSubscribe { isProcessingCode = true }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeSafe { result ->
                isProcessingCode = false
                // The flag is cleared before the result is shown, but scanning is not restarted
                // here.
                when (result) {
                    is QRCheckInResult.Success -> {
                        // The actions cache is cleared only for a successful check-in, not for an
                        // error.
                        interactor.clearActionsCache()
                        view?.showSuccess(result.message)
                    }
                    is QRCheckInResult.Error -> {
                        view?.showError(result.message)
                    }
                }
            }

    private fun startScanningOnPermissionsGranted(viewEvents: Observable<QRViewEvents>) =
        viewEvents.ofType<QRViewEvents.CameraPermissionGranted>().subscribeSafe {
            startScanningAndPreview()
        }

    private fun startScanningOrRequestPermission() {
        // Granted permission binds the camera now; otherwise the result comes back as
        // CameraPermissionGranted or CameraPermissionDenied.
        if (interactor.hasCameraPermission()) startScanningAndPreview()
        else view?.requestCameraPermission()
    }

    private fun startScanningAndPreview() {
        // Each call adds another subscription to cameraProviderSource, so every retry or settings
        // return binds once more.
        addSubscription(
            interactor.cameraProviderSource.subscribeSafe { cameraProvider ->
                val cameraSelector = interactor.cameraSelector
                // Preview and scanner use the same provider and selector, preview bound first.
                view?.bindPreviewToLifecycle(cameraProvider, cameraSelector)
                view?.bindScanningToLifecycle(
                    cameraProvider,
                    cameraSelector,
                    interactor.codeScanner
                )
            }
        )
    }

    private fun startScanningOrAskPermissionsOnSettingsClose(viewEvents: Observable<QRViewEvents>) =
        viewEvents.ofType<AppSettingsClosed>().subscribeSafe {
            startScanningOrRequestPermission()
        }

    private fun showRationaleOnPermissionDenied(viewEvents: Observable<QRViewEvents>) =
        viewEvents.ofType<CameraPermissionDenied>()
            .subscribeSafe { event ->
                canRequestPermission = event.canShowAgain
                view?.showRationaleDialog()
            }

    private fun askPermissionOnRationaleOk(viewEvents: Observable<QRViewEvents>) =
        viewEvents
            .ofType<PermissionRationaleOk>()
            .subscribeSafe {
                // A repeated denial after settings loops back through
                // showRationaleOnPermissionDenied.
                if (canRequestPermission) view?.requestCameraPermission()
                else view?.openAppSettings()
            }

    private fun closeActivityOnRationaleCanceled(viewEvents: Observable<QRViewEvents>) = viewEvents
        .ofType<PermissionRationaleCancel>()
        .subscribeSafe {
            routing.closeActivity()
        }

    override fun attachView(view: QRContract.View?) {
        super.attachView(view)
        // With a null view no handler is subscribed.
        view?.apply {
            listOf(
                askPermissionOnRationaleOk(viewEvents),
                closeActivityOnRationaleCanceled(viewEvents),
                showRationaleOnPermissionDenied(viewEvents),
                startScanningOrAskPermissionsOnSettingsClose(viewEvents),
                startScanningOnPermissionsGranted(viewEvents),
                startScanningOnRetryClick(viewEvents),
                stopScanningAndAttemptCheckInOnCodeRead(viewEvents),
                goToFindCodesOnFindCodeClick(viewEvents)
            ).forEach { addSubscription(it) }

            // Lifecycle events come from a separate stream and are registered the same way as the
            // view events.
            addSubscription(lifecycleEventEmitted(lifecycleEvents))
        }
    }
}
