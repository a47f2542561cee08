/*
 * One action entry parsed from JSON by Gson; `value` and `icon` may be missing and so are
 * nullable, and `trigger_type` maps to `TriggerType`.
 */
package it.quanolio.shopping.ui.home.check_in.actions

import com.google.gson.annotations.SerializedName

data class ActionTrigger(
        @SerializedName("title") val title: String,
        @SerializedName("value") val value: Int?,
        @SerializedName("icon") val icon: ActionIcon?,
        @SerializedName("trigger_type") val type: TriggerType,
        @SerializedName("completed") val completed: Boolean
)
