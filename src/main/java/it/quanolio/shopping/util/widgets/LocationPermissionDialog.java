/*
 * Shows a bottom sheet that explains location access and, from its button, starts the runtime
 * location permission request. All state is static. getInstance stores a weak reference to the
 * latest activity. show builds a fresh dialog for that activity unless one is already displayed.
 * The dialog's listeners track whether it is visible and clear the stored dialog on dismiss. The
 * skip, button and dismiss paths each mark the location request as shown through
 * OnboardingChecker.
 */
package it.quanolio.shopping.util.widgets;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import it.quanolio.shopping.R;
import it.quanolio.shopping.util.onboarding.OnboardingChecker;
import it.quanolio.shopping.util.widgets.emplatebottomsheet.listeners.OnSkipListener;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class LocationPermissionDialog implements Serializable {

    /**
     * Weak, so a finished activity can be garbage-collected; once it is, show does nothing.
     */
    private static WeakReference<Activity> activityWeakReference;
    /**
     * Set by the show listener and cleared on dismiss; while it is true, show opens no second
     * sheet.
     */
    private static boolean mIsDisplayed = false;
    private static BottomSheetDialog mBottomSheetDialog;
    
    private static volatile LocationPermissionDialog sSoleInstance; //volatile


    /**
     * Throws if an instance already exists, so a second construction, for example through
     * reflection, fails.
     */
    private LocationPermissionDialog() { //private constructor
        if (sSoleInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Does nothing when fine location is already granted. Any exception from the request is
     * printed and swallowed.
     */
    private static void askForPermission(Activity context) {

        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Permission is not granted
                if (ActivityCompat.shouldShowRequestPermissionRationale(context,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // When a rationale is due, only fine location is requested. Otherwise fine and,
                    // before Android 11, background location are requested together. The result reaches the activity
                    // with request code 1.
                    ActivityCompat.requestPermissions(context,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            1);
                } else {
                    // Request fine and background location together where the system allows it
                    String[] PERMISSIONS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
                            ? new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}
                            : new String[]{
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_BACKGROUND_LOCATION};
                    ActivityCompat.requestPermissions(context,
                            PERMISSIONS,
                            1);
                }
            }
        }catch (Exception e){e.printStackTrace();}

    }


    /**
     * Use this method to get the single instance of this class.
     */
    public static LocationPermissionDialog getInstance(Activity context) {


        // Replaced on every call, so show always uses the most recently passed activity even
        // though the instance is shared.
        activityWeakReference = new WeakReference<>(context);

        // Double-checked locking; the volatile field makes the created instance visible to other
        // threads.
        if (sSoleInstance == null) { //if there is no instance available... create new one
            synchronized (LocationPermissionDialog.class) {
                if (sSoleInstance == null) {
                    sSoleInstance = new LocationPermissionDialog();
                }
            }
        }

        return sSoleInstance;
    }


    private static void setDialogStateListeners() {

        mBottomSheetDialog.setOnShowListener(dialog -> mIsDisplayed = true);

        mBottomSheetDialog.setOnDismissListener(dialog -> {
            mIsDisplayed = false;
            // The stored dialog is cleared only if it is still the one being dismissed, so a newer
            // dialog built meanwhile is kept.
            if (mBottomSheetDialog == dialog) {
                mBottomSheetDialog = null;
            }
            // Dismissing by any route, including back press or a touch outside, marks the request
            // as shown.
            setLocationOnboardingDone();

        });
    }

    private static void setLocationOnboardingDone() {
        OnboardingChecker.INSTANCE.markLocationRequestAsShown();
    }


    private static void setupDialog(Activity context, String title, String subtitle, String button, OnSkipListener onSkipClick) {
        // A new dialog is built on every show, replacing the static reference.
        mBottomSheetDialog = new BottomSheetDialog(context);
        setDialogStateListeners();
        View sheetView = context.getLayoutInflater().inflate(R.layout.persistent_bottomsheet, null);

        TextView mPermissionTitle = sheetView.findViewById(R.id.tv_bottomsheet_title);
        mPermissionTitle.setText(title);

        TextView mPermissionSubtitle = sheetView.findViewById(R.id.tv_bottomsheet_subtitle);
        mPermissionSubtitle.setText(subtitle);

        mBottomSheetDialog.setContentView(sheetView);


        QuanolioButton mBtnSetPermission = sheetView.findViewById(R.id.btn_bottomsheet_give_permision);
        mBtnSetPermission.setText(button);

        TextView mBottomSheetSkip = sheetView.findViewById(it.quanolio.storcenternord.R.id.tv_bottomsheet_skip);

        mBottomSheetSkip.setOnClickListener(v -> {
            onSkipClick.onSkip();
            setLocationOnboardingDone();
            mBottomSheetDialog.dismiss();
        });

        // Onboarding is marked before the system request is launched, and the sheet is dismissed
        // after it.
        mBtnSetPermission.setOnClickListener(v -> {
            setLocationOnboardingDone();
            askForPermission(context);
            mBottomSheetDialog.dismiss();
        });
        mBtnSetPermission.setBackgroundContrastingIcon(R.drawable.location_settings_icon_opacity_30, R.drawable.location_settings_icon_opacity_30);
    }

    public void show(String title, String subtitle, String button, OnSkipListener onSkipClick) {
        // Returns silently when a sheet is already showing or the activity has been collected.
        if (!mIsDisplayed) {
            Activity context = activityWeakReference.get();
            if (context != null) {
                setupDialog(context, title, subtitle, button, onSkipClick);
                mBottomSheetDialog.show();

            }
        }

    }

}
