/*
 * Wraps a phone activation failure, keeps it as the cause, and maps it to a message resource. HTTP
 * 422 means a missing code, 401 a wrong code, and any 5xx a server error. An unknown host means a
 * connection error, and anything else gives the unknown-error text.
 */
package it.quanolio.shopping.api.errors

import it.quanolio.shopping.R
import java.net.UnknownHostException
import retrofit2.HttpException

class PhoneActivationError(throwable: Throwable): Throwable(throwable) {
    val errorMessageRes: Int

    init {
        // A local var collects the choice so the val property is assigned exactly once, at the
        // end.
        var errorMessageRes = R.string.error_unknown_try_again
        if (throwable is HttpException){
            val statusCode = throwable.code()
            if (statusCode == 422){
                errorMessageRes = R.string.error_missing_sms_code
            } else if (statusCode == 401){
                errorMessageRes = R.string.error_wrong_sms_code
            } else if (statusCode in 500..599) {
                errorMessageRes = R.string.error_server_sms_code
            }
        } else if (throwable is UnknownHostException){
            errorMessageRes = R.string.error_connection_try_again
        }
        this.errorMessageRes = errorMessageRes
    }
}
