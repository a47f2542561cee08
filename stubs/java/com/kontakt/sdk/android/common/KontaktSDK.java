// Stand-in for the Kontakt.io BLE SDK (not served here): the SDK's entry point, which needs no set-up here.
package com.kontakt.sdk.android.common;

import android.content.Context;

public final class KontaktSDK {
    public static KontaktSDK initialize(Context context) {
        return new KontaktSDK();
    }
}
