package it.quanolio.shopping.util.status

/**
 * One entry of the fragment's queue; a null buttonData shows no button, and shakeAndVibrateOnShow
 * shakes and vibrates once the panel has slid in.
 */
data class ProcessStatusModel(
    val panelData: StatusPanelData,
    val buttonData: StatusButtonData? = null,
    val shakeAndVibrateOnShow: Boolean = false,
    /**
     * Minimum time this status stays shown before the next queued one replaces it.
     */
    val minimumShowTimeInMillis: Long = 500
)
