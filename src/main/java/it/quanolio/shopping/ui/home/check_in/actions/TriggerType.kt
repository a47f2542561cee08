/*
 * The kind of action trigger, matched by these exact JSON names through Gson.
 */
package it.quanolio.shopping.ui.home.check_in.actions

import com.google.gson.annotations.SerializedName

enum class TriggerType {
    @SerializedName("SCAN_QR") SCAN_QR,
    @SerializedName("CHECK_IN") CHECK_IN
}
