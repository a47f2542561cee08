package logging.core

import android.util.Log
import lib.logging.config.LogConfig

/**
 * The in-house logger: writes to android.util.Log at the levels that LogConfig enables.
 */
object Logger {
    private const val TAG = "Quanolio"

    @JvmStatic
    fun error(throwable: Throwable) {
        if (Log.ERROR >= LogConfig.minLevel) Log.e(TAG, throwable.message, throwable)
    }

    @JvmStatic
    fun info(message: String) {
        if (Log.INFO >= LogConfig.minLevel) Log.i(TAG, message)
    }
}
