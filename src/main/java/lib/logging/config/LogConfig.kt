package lib.logging.config

import android.util.Log

/**
 * The in-house logging settings: the lowest android.util.Log level that the app's logs are enabled for (none until
 * enableLogs).
 */
object LogConfig {
    @JvmStatic
    var minLevel = Log.ASSERT + 1
        private set

    @JvmStatic
    fun enableLogs(level: Int) {
        minLevel = level
    }
}
