/*
 * Defines the events a QR scanner screen can emit: camera permission results, permission-rationale
 * and app-settings dialog outcomes, a scanned ML Kit Barcode, and retry or find-codes clicks.
 */
package it.quanolio.shopping.ui.qr.scanner

import com.google.mlkit.vision.barcode.Barcode

sealed class QRViewEvents {
    data class CameraPermissionDenied(val canShowAgain: Boolean): QRViewEvents()
    object CameraPermissionGranted: QRViewEvents()

    object PermissionRationaleOk: QRViewEvents()
    object PermissionRationaleCancel: QRViewEvents()

    object AppSettingsClosed: QRViewEvents()

    data class QRCodeScanned(val code: Barcode): QRViewEvents()

    object RetryScanningClicked: QRViewEvents()
    object FindCodesClicked: QRViewEvents()
}
