package it.quanolio.shopping.util

/**
 * Bit operations on int flag sets, such as a window's system UI visibility.
 */
object BitFlagsUtil {
    fun isFlagSet(flags: Int, flag: Int): Boolean = flags and flag == flag

    fun setFlag(flags: Int, flag: Int): Int = flags or flag

    fun unsetFlag(flags: Int, flag: Int): Int = flags and flag.inv()
}
