/*
 * Maps icon names from JSON, through Gson's `SerializedName`, to drawable resources used for
 * display.
 */
package it.quanolio.shopping.ui.home.check_in.actions

import androidx.annotation.DrawableRes

import com.google.gson.annotations.SerializedName

import it.quanolio.shopping.R

enum class ActionIcon(@DrawableRes val iconRes: Int) {
    @SerializedName("scan_qr") SCAN_QR(R.drawable.scan_qr),
    @SerializedName("mall") MALL(R.drawable.mall),
    @SerializedName("flag") FLAG(R.drawable.flag)
}
