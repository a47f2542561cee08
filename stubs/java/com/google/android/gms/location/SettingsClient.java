// Stand-in for Play services' SettingsClient (play-services-location is not served here): checks the device's own
// location providers and Bluetooth; when they fall short, the resolution opens the system's location settings.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context;
    }

    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean locationUsable = locationManager != null
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        boolean bleUsable = bluetooth != null && bluetooth.isEnabled();
        // Requested priorities are not checked: any enabled GPS or network provider passes, and
        // the resolution opens the system settings screen rather than the Play services dialog.
        if (locationUsable && (bleUsable || !request.needBle)) {
            return Tasks.forResult(new LocationSettingsResponse(new LocationSettingsStates(locationUsable, bleUsable)));
        }
        PendingIntent settings = PendingIntent.getActivity(context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forException(new ResolvableApiException(
                new Status(CommonStatusCodes.RESOLUTION_REQUIRED, "location settings", settings)));
    }
}
