/*
 * Maps Retrofit outcomes to app-level results. The HTTP code of a Response or HttpException is
 * sorted into a ResponseStatus bucket, and any Throwable is reduced to a string resource for the
 * error message shown to the user.
 */
package it.quanolio.shopping.util.exceptions

import it.quanolio.shopping.R
import java.net.UnknownHostException
import retrofit2.HttpException
import retrofit2.Response

/**
 * @param ignoreCase if false, it is case-sensitive
 */
fun HttpException.containsText(bodyText: String, ignoreCase: Boolean = false) =
        this.response()?.errorBody()?.string()?.contains(bodyText, ignoreCase) ?: false

/**
 * @return the [ResponseStatus] according to the [Response.code]
 */
val Response<*>.status: ResponseStatus
    get() {
        val code = code()
        return when (code) {
            in 200..299 -> ResponseStatus.SUCCESS
            // The branches are checked in order, so 502 is caught before the 500..599 range and
            // gives NOT_AVAILABLE_ERROR, while 503 falls through to SERVER_ERROR.
            401 -> ResponseStatus.AUTH_ERROR
            403 -> ResponseStatus.FORBIDDEN_ERROR
            429 -> ResponseStatus.TOO_MANY_REQUESTS_ERROR
            502 -> ResponseStatus.NOT_AVAILABLE_ERROR
            422 -> ResponseStatus.VALIDATION_ERROR
            in 500..599 -> ResponseStatus.SERVER_ERROR
            else -> ResponseStatus.UNKNOWN
        }
    }

/**
 * @return the correct message according to the type of the error
 */
fun Throwable.getUIErrorMessageRes() =
    if (this is HttpException && isServerError())
        /**
         * Only a 5xx HttpException gets the server message; a 404, for example, falls to the
         * generic error_occurred.
         */
        R.string.error_server_try_again
    else if (this is java.net.UnknownHostException)
        /**
         * Raised when the host name can't be resolved, which is read here as a connection problem.
         */
        R.string.error_connection_try_again
    else R.string.error_occurred

fun HttpException.isServerError() = code() in 500..599

/**
 * @return the [ResponseStatus] according to the [HttpException.code]
 */
val HttpException.status: ResponseStatus
    get() {
        val code = code()
        return when (code) {
            in 200..299 -> ResponseStatus.SUCCESS
            // Keep this mapping the same as Response.status above, so both paths give the same
            // status for a code.
            401 -> ResponseStatus.AUTH_ERROR
            403 -> ResponseStatus.FORBIDDEN_ERROR
            429 -> ResponseStatus.TOO_MANY_REQUESTS_ERROR
            502 -> ResponseStatus.NOT_AVAILABLE_ERROR
            422 -> ResponseStatus.VALIDATION_ERROR
            in 500..599 -> ResponseStatus.SERVER_ERROR
            else -> ResponseStatus.UNKNOWN
        }
    }
