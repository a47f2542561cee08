/*
 * Reads the build's version code from BuildConfig.
 */
package it.quanolio.shopping.util

import it.quanolio.shopping.BuildConfig

object AppInfoUtils {

    /**
     * JvmStatic lets Java callers use it as a static method.
     */
    @JvmStatic
    fun getAppVersionCode(): Int = BuildConfig.VERSION_CODE
}
