package util.log

import android.util.Log

import lib.logging.config.LogConfig

/**
 * The in-house logger: writes to the platform log at the given level while LogConfig enables it.
 */
object Logger {
    private const val TAG = "Quanolio"

    @JvmStatic
    fun e(message: String) = write(Log.ERROR, message)

    @JvmStatic
    fun log(message: String) = write(Log.DEBUG, message)

    private fun write(level: Int, message: String) {
        if (level >= LogConfig.minLevel) {
            Log.println(level, TAG, message)
        }
    }
}
