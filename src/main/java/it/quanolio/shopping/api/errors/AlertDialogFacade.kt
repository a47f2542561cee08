/*
 * Shows one-button alert dialogs, including a generic connection error and an SMS sending error.
 * For the SMS error, the message is picked from the HTTP status and the error body. The two SMS
 * overloads apply identical rules, one to a Retrofit Response and one to an HttpException. Every
 * dialog is finally shown by the four-argument showAlert with a single OK button.
 */
package it.quanolio.shopping.api.errors

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import it.quanolio.androidsdk.models.auth.VerifyRequestResponse
import it.quanolio.shopping.R
import java.nio.charset.Charset
import retrofit2.HttpException
import retrofit2.Response

object AlertDialogFacade {

    fun showAlert(context: Context, title: String, message: String) {
        // The default listener only dismisses the dialog.
        showAlert(context, title, message,
            DialogInterface.OnClickListener({ dialog, _ ->
                dialog.dismiss()
            }))
    }

    fun showInternetErrorAlert(context: Context) {
        val title = context.getString(R.string.error_occurred)
        val message = context.getString(R.string.error_connection_try_again)
        showAlert(context, title, message)
    }

    fun showAlert(context: Context, title: String, message: String,
                  listener: DialogInterface.OnClickListener) {

        // show() builds and displays the dialog at once, so the context must be able to host a
        // window, such as an Activity.
        AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.ok, listener)
            .show()
    }

    /**
     * Status 422 with "already_in_use" in the body gives the in-use message. Status 422 with
     * "invalid" or "validation.phone" gives the invalid-number message. Status 429 gives
     * too-many-requests, and 500 or higher gives the server message. Anything else keeps the
     * unknown-error text.
     */
    fun showSmsSendingErrorAlert(context: Activity, response: Response<VerifyRequestResponse>) {
        var message = context.getString(R.string.error_unknown_try_again)
        if (response.code() == 422 && response.errorBody() != null) {

            try {
                // bytes() consumes the body, so it can be read only once. If reading fails, the
                // exception is printed and the unknown-error message stays.
                val rawStringBody = String(response.errorBody()!!.bytes(), Charset.forName("UTF-8"))

                // already_in_use is tested first, so a body containing both it and "invalid" shows
                // the in-use message.
                if (rawStringBody.contains("already_in_use")) {
                    message = context.getString(R.string.error_phone_number_in_use)
                } else if (rawStringBody.contains("invalid") || rawStringBody.contains("validation.phone")) {
                    message = context.getString(R.string.error_phone_number_invalid)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (response.code() == 429) {
            message = context.getString(R.string.error_sms_too_many_requests)
        } else if (response.code() >= 500) {
            message = context.getString(R.string.error_sms_server)
        }
        val title = context.getString(R.string.error_sending_sms)
        showAlert(context, title, message)
    }

    fun showSmsSendingErrorAlert(context: Activity, httpException: HttpException) {
        var message = context.getString(R.string.error_unknown_try_again)
        // If response() is null, the whole comparison is false. A 422 then matches neither later
        // branch and keeps the unknown-error message.
        if (httpException.code() == 422 && httpException.response()?.errorBody() != null) {

            try {
                val rawStringBody = String(
                    httpException.response()?.errorBody()!!.bytes(),
                    Charset.forName("UTF-8")
                )

                if (rawStringBody.contains("already_in_use")) {
                    message = context.getString(R.string.error_phone_number_in_use)
                } else if (rawStringBody.contains("invalid") || rawStringBody.contains("validation.phone")) {
                    message = context.getString(R.string.error_phone_number_invalid)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (httpException.code() == 429) {
            message = context.getString(R.string.error_sms_too_many_requests)
        } else if (httpException.code() >= 500) {
            message = context.getString(R.string.error_sms_server)
        }
        val title = context.getString(R.string.error_sending_sms)
        showAlert(context, title, message)
    }
}
