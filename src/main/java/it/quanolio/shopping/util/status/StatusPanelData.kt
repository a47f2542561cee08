/*
 * Status panel content: optional animation, title and description text.
 */
package it.quanolio.shopping.util.status

data class StatusPanelData(
    val lottieAnimationData: LottieAnimationData?,
    val title: String? = null,
    val description: String? = null
)
