package it.quanolio.shopping.ui.more.settings

import androidx.annotation.StringRes

/** A settings screen that tells the user how an update goes, in a toast of its host. */
interface UpdateToastView {
    fun showUpdateToast(type: UpdateToastType, @StringRes messageRes: Int)
}
