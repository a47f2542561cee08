package com.quadarix.mapssdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Provides an easy and fast way to check the online and connectivity status of a device.
 */
public class MPConnectivityUtils {

    /**
     * Log lines from this class appear under UrlClient's simple name.
     */
    static final String TAG = UrlClient.class.getSimpleName();
    private static boolean allowedToDownload = true;

    static void setAllowedToDownload(boolean allowedToDownload) {
        MPConnectivityUtils.allowedToDownload = allowedToDownload;
    }

    /**
     * Checks if the device is able to make a connection on its available networks.
     * @return true if a connection can be made.
     */
    public static boolean isOnline()
    {
        // The download switch is checked first. When it is off, the device is reported offline
        // without querying the connectivity service.
        if ( !allowedToDownload ) {
            if (dbglog.isDeveloperMode()) {
                dbglog.Log(TAG, "\nisOnline(): online check invoked but denied because QuadaRix.sIsAllowedToDownloadData is set to FALSE\n");
            }
            return false;
        }

        boolean isOnline = false;

        try {
            //
            // Connectivity check
            //

            Context context = QuadaRix.getContext();
            // With no context or no connectivity service, the device counts as offline.
            if ( context != null ) {
                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if ( cm != null ) {
                    NetworkInfo netInfo = cm.getActiveNetworkInfo();
                    // A network that is still connecting already counts as online.
                    if ( netInfo != null && netInfo.isConnectedOrConnecting() ) {
                        isOnline = true;
                    }
                }
            }

        }catch (Exception e) {
            // Any failure during the lookup is reported as offline instead of being thrown.
            isOnline = false;
        }

        return isOnline;
    }

    static boolean isAllowedToDownload() {
        return allowedToDownload;
    }

}
