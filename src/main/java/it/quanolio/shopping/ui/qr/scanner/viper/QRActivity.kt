/*
 * The QR check-in scanner screen. Every user action and result goes out as a QRViewEvents on one
 * subject, which the presenter reads through getViewEvents, and the presenter in turn calls the
 * view methods here. The permission flow runs from requestCameraPermission to
 * onRequestPermissionsResult, which reports either granted or denied together with whether a
 * rationale may be shown. The rationale dialog reports OK or Cancel, and openAppSettings reports
 * AppSettingsClosed once the user comes back. The camera preview and the QR analysis are bound to
 * this activity's lifecycle in separate calls. showState sets the status text, the spinner and the
 * retry button together.
 */
package it.quanolio.shopping.ui.qr.scanner.viper

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.camera.core.CameraSelector
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.common.InputImage
import com.mvp.core.base.view.activity.mvp.base.BaseActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import it.quanolio.shopping.R
import it.quanolio.shopping.ui.qr.scanner.QRViewEvents
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsEmitter
import it.quanolio.shopping.ui.rows.helper.LifeCycleEventsEmitter

/**
 * The QR check-in scanner: camera preview and QR analysis, the camera permission and its rationale, and the
 * check-in's loading, success and error states with retry and "where to find the code".
 */
class QRActivity : BaseActivity<QRContract.View>(), QRContract.View, ILifeCycleEventsEmitter by LifeCycleEventsEmitter() {

    /**
     * A PublishSubject keeps no history, so events sent before the presenter subscribes are lost.
     */
    private val events = PublishSubject.create<QRViewEvents>()

    /**
     * These lookups are lazy because the views exist only after the base onCreate sets the layout;
     * they must not be read before that.
     */
    private val status by lazy { findViewById<TextView>(R.id.qr_status) }
    private val loading by lazy { findViewById<ProgressBar>(R.id.qr_loading) }
    private val retry by lazy { findViewById<Button>(R.id.qr_retry) }

    override fun getViewEvents(): Observable<QRViewEvents> = events

    override fun getLayoutId() = R.layout.activity_qr

    override fun createPresenter(): com.mvp.core.contract.presenter.MvpPresenter<QRContract.View> = QRPresenter()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindLifecycleEventsEmitter()
        retry.setOnClickListener {
            // Hides the retry button and clears the message at once, so a second tap cannot send a
            // second retry before the presenter reacts.
            showState("", loading = false, canRetry = false)
            events.onNext(QRViewEvents.RetryScanningClicked)
        }
        findViewById<Button>(R.id.qr_find_codes).setOnClickListener { events.onNext(QRViewEvents.FindCodesClicked) }
    }

    private fun showState(message: String, loading: Boolean, canRetry: Boolean) {
        status.text = message
        // this.loading is the ProgressBar; the plain name here is the Boolean parameter that
        // shadows it.
        this.loading.visibility = if (loading) View.VISIBLE else View.GONE
        retry.visibility = if (canRetry) View.VISIBLE else View.GONE
    }

    /**
     * The spinner shows with no text and no retry.
     */
    override fun showLoading() = showState("", loading = true, canRetry = false)

    override fun showSuccess(message: String) = showState(message, loading = false, canRetry = false)

    /**
     * Only the error state offers retry.
     */
    override fun showError(message: String) = showState(message, loading = false, canRetry = true)

    override fun requestCameraPermission() {
        ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // After super, results of other requests are ignored.
        if (requestCode != CAMERA_PERMISSION_REQUEST) return
        // An empty result, as when the request is interrupted, has no first element and falls into
        // the denied branch. The rationale flag is false when the system will no longer show the
        // prompt, which lets the presenter choose between asking again and sending the user to
        // settings.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) events.onNext(QRViewEvents.CameraPermissionGranted)
        else events.onNext(QRViewEvents.CameraPermissionDenied(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)))
    }

    override fun showRationaleDialog() {
        // Not cancelable, so the user must choose one of the two buttons and one of the two events
        // is always sent.
        AlertDialog.Builder(this)
            .setMessage(R.string.qr_camera_permission_rationale)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ -> events.onNext(QRViewEvents.PermissionRationaleOk) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> events.onNext(QRViewEvents.PermissionRationaleCancel) }
            .show()
    }

    override fun openAppSettings() {
        // Opens this app's details page in the system settings. Only the return is reported; the
        // result code is ignored.
        startActivityForResult(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)),
            APP_SETTINGS_REQUEST
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Reported for any result code, since the settings page does not return one that matters.
        if (requestCode == APP_SETTINGS_REQUEST) events.onNext(QRViewEvents.AppSettingsClosed)
    }

    override fun bindPreviewToLifecycle(cameraProvider: ProcessCameraProvider, cameraSelector: CameraSelector) {
        val preview = Preview.Builder().build()
        preview.setSurfaceProvider(findViewById<PreviewView>(R.id.qr_preview).surfaceProvider)
        // Binding to this activity makes the camera start and stop with it.
        cameraProvider.bindToLifecycle(this, cameraSelector, preview)
    }

    @OptIn(ExperimentalGetImage::class)
    override fun bindScanningToLifecycle(cameraProvider: ProcessCameraProvider, cameraSelector: CameraSelector, codeScanner: BarcodeScanner) {
        val analysis = ImageAnalysis.Builder().build()
        // The analyzer runs on the main thread. A frame without an image is closed at once,
        // because CameraX delivers no new frame until the current one is closed.
        analysis.setAnalyzer(ContextCompat.getMainExecutor(this)) { frame ->
            val image = frame.image ?: run { frame.close(); return@setAnalyzer }
            // The frame is closed when processing completes, whether it succeeded or failed. Only
            // the first code of each frame is sent, and a code that stays in view is sent again on
            // every frame.
            codeScanner.process(InputImage.fromMediaImage(image, frame.imageInfo.rotationDegrees))
                .addOnSuccessListener { codes -> codes.firstOrNull()?.let { events.onNext(QRViewEvents.QRCodeScanned(it)) } }
                .addOnCompleteListener { frame.close() }
        }
        // Uses the same provider and camera as the preview, bound as a separate use case.
        cameraProvider.bindToLifecycle(this, cameraSelector, analysis)
    }

    companion object {
        /**
         * The two request codes tell the permission result apart from the return from settings.
         */
        private const val CAMERA_PERMISSION_REQUEST = 7301
        private const val APP_SETTINGS_REQUEST = 7302
    }
}
