/*
 * Holds a toast button's label string resource and its click handler.
 */
package it.quanolio.shopping.util.widgets.emplatetoast

import android.view.View
import androidx.annotation.StringRes

data class QuanolioToastButtonData(
    @StringRes val messageRes: Int,
    val onClickListener: View.OnClickListener
)
