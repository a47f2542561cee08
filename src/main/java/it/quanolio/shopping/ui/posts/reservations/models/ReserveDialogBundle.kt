/*
 * Holds the initial reservation dialog's inputs: host activity, title, post id and parameters.
 */
package it.quanolio.shopping.ui.posts.reservations.models

import android.app.Activity
import it.quanolio.androidsdk.models.json.Parameters

data class ReserveDialogBundle(val activity: Activity, val title: String, val postId: Int, val parameters: Parameters)
