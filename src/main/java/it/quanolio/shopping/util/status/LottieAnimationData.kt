package it.quanolio.shopping.util.status

import androidx.annotation.ColorRes
import androidx.annotation.RawRes

/**
 * Describes a Lottie raw animation, whether it loops, and an optional tint color.
 */
data class LottieAnimationData(
    @RawRes val lottieAnimRes: Int,
    val shouldLoop: Boolean = false,
    @ColorRes val tintColor: Int? = null
)
