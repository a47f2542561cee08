/*
 * Declares the QR check-in scanner screen as three interfaces and a module. View emits its events,
 * shows loading, success, error and camera permission prompts, and binds the camera preview and
 * barcode scanning to its lifecycle. Interactor supplies the camera selector, barcode scanner and
 * camera provider, checks the camera permission, tries a check-in with a scanned barcode and has
 * the screen's log calls. Routing closes the screen or opens the find-codes screen. Module hands
 * the interactor and routing out of one static BaseModule.
 */
package it.quanolio.shopping.ui.qr.scanner.viper;

import android.app.Activity;

import androidx.camera.core.CameraSelector;
import androidx.camera.lifecycle.ProcessCameraProvider;

import com.google.mlkit.vision.barcode.Barcode;
import com.google.mlkit.vision.barcode.BarcodeScanner;
import com.mvp.core.contract.interactor.MvpInteractor;
import com.mvp.core.contract.routing.MvpRouting;
import com.mvp.core.contract.view.MvpView;

import io.reactivex.Observable;
import io.reactivex.Single;
import it.quanolio.shopping.ui.base.BaseModule;
import it.quanolio.shopping.ui.qr.scanner.QRCheckInResult;
import it.quanolio.shopping.ui.qr.scanner.QRViewEvents;
import it.quanolio.shopping.ui.rows.helper.ILifeCycleEventsSource;

public interface QRContract {

    interface View extends MvpView, ILifeCycleEventsSource {
        Observable<QRViewEvents> getViewEvents();

        void showLoading();

        void showSuccess(String message);

        void showError(String message);

        void requestCameraPermission();

        void showRationaleDialog();

        void openAppSettings();

        /**
         * Takes the same types that Interactor's getCameraProviderSource and getCameraSelector
         * return, so the presenter can pass those results straight through.
         */
        void bindPreviewToLifecycle(ProcessCameraProvider cameraProvider, CameraSelector cameraSelector);

        void bindScanningToLifecycle(ProcessCameraProvider cameraProvider, CameraSelector cameraSelector, BarcodeScanner codeScanner);
    }

    interface Interactor extends MvpInteractor {
        CameraSelector getCameraSelector();

        BarcodeScanner getCodeScanner();

        Single<ProcessCameraProvider> getCameraProviderSource();

        boolean hasCameraPermission();

        /**
         * Gives a Single, so the check-in runs when it is subscribed to and ends with one result
         * or one error.
         */
        Single<QRCheckInResult> attemptQRCheckIn(Barcode code);

        void stopScanning();

        void clearActionsCache();

        void logStartView();

        void logStopView();

        void logWhereToFindCodeClick();

        void logRetryScanningClick();
    }

    interface Routing extends MvpRouting<Activity> {
        void closeActivity();

        void goToFindCodes();
    }

    final class Module {
        /**
         * One instance for the whole process, shared by every caller of interactor() and
         * routing().
         */
        private static final BaseModule<Interactor, Routing> MODULE = new BaseModule<Interactor, Routing>() {
            @Override
            public Interactor interactor() {
                // With no interactor held by the base module, a new QRInteractor is built on every
                // call, so two calls give two different objects.
                return getInteractor() != null ? getInteractor() : new QRInteractor();
            }

            @Override
            public Routing routing() {
                // The same rule as interactor(): with none held, each call builds a new QRRouting.
                return getRouting() != null ? getRouting() : new QRRouting();
            }
        };

        public static Interactor interactor() {
            return MODULE.interactor();
        }

        public static Routing routing() {
            return MODULE.routing();
        }
    }
}
