package it.quanolio.shopping.util

import android.app.Activity
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import it.quanolio.shopping.R

/**
 * Tells that the content could not be loaded without a connection; the listeners hear the retry
 * and the cancel button. Nothing is shown when the activity is gone.
 */
class NoInternetRetryDialog(activity: Activity?,
                            onRetry: DialogInterface.OnClickListener?,
                            onCancel: DialogInterface.OnClickListener?) {
    init {
        activity?.let {
            AlertDialog.Builder(it)
                .setTitle(R.string.no_internet_title)
                .setMessage(R.string.no_internet_message)
                .setPositiveButton(R.string.retry, onRetry)
                .setNegativeButton(R.string.cancel, onCancel)
                .show()
        }
    }
}
