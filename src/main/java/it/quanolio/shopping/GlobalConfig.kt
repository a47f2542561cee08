package it.quanolio.shopping

import android.os.Build

object GlobalConfig {

    /**
     * True when the app runs in a JVM test (Robolectric reports its own build fingerprint).
     */
    fun isInUnitTest(): Boolean = Build.FINGERPRINT == "robolectric"
}
