package it.quanolio.shopping.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import it.quanolio.shopping.R

/**
 * Opens the user's mail app on a new mail to the app's support address.
 */
object EmailIntent {

    @JvmStatic
    fun dispatchMailIntent(context: Context, subject: String, body: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(context.getString(R.string.support_mail_address)))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, body)
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.send_mail)))
    }
}
