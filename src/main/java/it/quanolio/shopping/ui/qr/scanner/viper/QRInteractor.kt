/*
 * Supports a QR check-in scanner screen. It supplies a back-camera selector and an ML Kit client
 * limited to QR codes, resolves the CameraX provider and reports whether camera permission is
 * granted. A scanned code is sent to the consumer API. On success the returned guest replaces the
 * current one and the message is decoded into a Success result; upstream failures become an Error
 * result carrying a localized string instead of an error signal. Collaborators are resolved
 * through Koin when first used.
 */
package it.quanolio.shopping.ui.qr.scanner.viper

import android.Manifest
import android.content.pm.PackageManager

import androidx.camera.core.CameraSelector
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat

import com.google.mlkit.vision.barcode.Barcode
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.mvp.core.base.interactor.BaseInteractor

import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import it.quanolio.shopping.QuanolioApplication
import it.quanolio.shopping.R
import it.quanolio.shopping.api.quanolio.ConsumerApi
import it.quanolio.shopping.auth.IAuthFacadeAdapter
import it.quanolio.shopping.manager.cache.ICacheManager
import it.quanolio.shopping.manager.cache.KeyTag
import it.quanolio.shopping.ui.qr.di.IQRScannerMessageDecoder
import it.quanolio.shopping.ui.qr.scanner.QRCheckInRequest
import it.quanolio.shopping.ui.qr.scanner.QRCheckInResponse
import it.quanolio.shopping.ui.qr.scanner.QRCheckInResult
import it.quanolio.shopping.util.events.AnalyticsEvent
import it.quanolio.shopping.util.events.model.Events
import it.quanolio.shopping.util.exceptions.getUIErrorMessageRes
import it.quanolio.shopping.util.resource.IResourceProvider

import retrofit2.HttpException

/**
 * The view layer reaches camera, scanning, network, cache and analytics work only through the
 * contract methods.
 */
class QRInteractor : BaseInteractor(), QRContract.Interactor, KoinComponent {

    /**
     * Each `inject()` delegate resolves its dependency from Koin on first access, not at
     * construction.
     */
    private val consumerApi: ConsumerApi by inject()
    private val resourceProvider: IResourceProvider by inject()
    private val authFacadeAdapter: IAuthFacadeAdapter by inject()
    private val qrMessageDecoder: IQRScannerMessageDecoder by inject()
    private val cacheManager: ICacheManager by inject()

    override fun getCameraSelector(): CameraSelector {
        return cameraSelectorInstance
    }

    override fun getCodeScanner(): BarcodeScanner {
        return barcodeScannerInstance
    }

    /**
     * Waits for the provider future on a background thread and delivers the provider on the main thread.
     */
    override fun getCameraProviderSource(): Single<ProcessCameraProvider> {
        return Single.fromFuture(
            ProcessCameraProvider.getInstance(QuanolioApplication.getAppContext()),
            Schedulers.io()
        ).observeOn(AndroidSchedulers.mainThread())
    }

    override fun hasCameraPermission(): Boolean = ContextCompat.checkSelfPermission(
        QuanolioApplication.getAppContext(),
        Manifest.permission.CAMERA
    ) == PackageManager.PERMISSION_GRANTED

    /**
     * If the raw value is null, an empty code is still sent and the server's rejection decides the
     * message.
     */
    override fun attemptQRCheckIn(code: Barcode): Single<QRCheckInResult> {
        // The guest is replaced before the message is decoded, so a decoding failure still leaves
        // the new guest in place and then yields an Error. Casting Success to QRCheckInResult
        // widens the stream's type so that `onErrorReturn` can emit Error.
        return consumerApi
            .attemptQRCheckIn(QRCheckInRequest(code = code.rawValue ?: ""))
            .doOnSuccess { res: QRCheckInResponse ->
                authFacadeAdapter.replaceCurrentGuestInTransaction(res.guest)
            }
            .map { res ->
                qrMessageDecoder.decodeSuccessMessage(res.message)
            }
            .map { msg ->
                QRCheckInResult.Success(msg) as QRCheckInResult
            }
            .onErrorReturn { t ->
                val message = if (t is HttpException) {
                    // 422 is HTTP Unprocessable Entity, which the server uses for rejected
                    // check-in input.
                    if (t.code() == 422) {
                        // The validation error body names the rejected field
                        val errorMessage = t.response()?.errorBody()?.string() ?: ""
                        // Calling `string()` consumes the error body, and a missing response or
                        // body gives "" and falls through to the generic message. The checks run
                        // in order: a body mentioning both "action_type" and "region_id" maps to
                        // the already-used message.
                        val errorMessageRes = when {
                            errorMessage.contains("action_type") -> R.string.qr_scanning_already_used_error
                            errorMessage.contains("region_id") -> R.string.qr_scanning_invalid_code_error
                            else -> t.getUIErrorMessageRes()
                        }
                        resourceProvider.getString(errorMessageRes)
                    } else {
                        // For other HTTP statuses, the message resource is derived from the
                        // exception itself.
                        resourceProvider.getString(t.getUIErrorMessageRes())
                    }
                } else {
                    // Network, parsing and decoding failures also arrive here.
                    resourceProvider.getString(t.getUIErrorMessageRes())
                }
                // The error is delivered as a normal success value, so subscribers handle a single
                // result type.
                QRCheckInResult.Error(message = message)
            }
    }

    override fun stopScanning() {
        // Every call builds a fresh Single around `getInstance`. Because of `observeOn`,
        // `unbindAll` runs on the main thread and releases every bound use case. The result is
        // ignored; the call is fire-and-forget.
        getCameraProviderSource()
            .doOnSuccess { it.unbindAll() }
            .ignoreElement()
            .subscribe()
    }

    override fun clearActionsCache() {
        // Drops cached entries tagged ACTIONS so that later reads fetch fresh data after a
        // check-in.
        cacheManager.clearCacheByTags(KeyTag.ACTIONS)
    }

    /**
     * These analytics calls pair a start and a stop for the SCANNER screen, plus two click events.
     */
    override fun logStartView() {
        Events.startView(AnalyticsEvent.ScreenEnum.SCANNER)
    }

    override fun logStopView() {
        Events.stopView(AnalyticsEvent.ScreenEnum.SCANNER)
    }

    override fun logWhereToFindCodeClick() {
        Events.clickEvent(AnalyticsEvent.TypeEnum.CLICKED_WHERE_TO_FIND_CODE)
    }

    override fun logRetryScanningClick() {
        Events.clickEvent(AnalyticsEvent.TypeEnum.CLICKED_RETRY_QR_SCAN)
    }

    /**
     * Built once per interactor, on the first `getCameraSelector` call.
     */
    private val cameraSelectorInstance by lazy {
        CameraSelector.Builder()
            .requireLensFacing(CameraSelector.LENS_FACING_BACK)
            .build()
    }

    /**
     * Limiting formats to QR_CODE keeps other barcode types from reaching `attemptQRCheckIn`.
     */
    private val barcodeScannerInstance by lazy {
        BarcodeScanning.getClient(
            BarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                .build()
        )
    }
}
