/*
 * Wraps any failure from the parking flow and classifies it into a Type whose string resource the
 * screen can show. Only an HttpException with code 401, 403 or 502 can be blamed on the provider,
 * and only when containsText finds "PARKING"; every other throwable, including non-HTTP ones,
 * becomes QUANOLIO.
 */
package it.quanolio.shopping.ui.more.parking

import androidx.annotation.StringRes

import it.quanolio.shopping.R
import it.quanolio.shopping.util.exceptions.containsText

import retrofit2.HttpException

class ParkingError(throwable: Throwable) : Throwable(throwable) {
    /**
     * THIRD_PARTY and THIRD_PARTY_USER_DELETED share one message, so only errorType itself tells
     * them apart.
     */
    enum class Type(@StringRes val errorMessageRes: Int) {
        QUANOLIO(R.string.error_server_try_again),
        THIRD_PARTY(R.string.error_parking_try_again),
        THIRD_PARTY_USER_DELETED(R.string.error_parking_try_again)
    }

    // Errors whose body mentions "PARKING" come from the parking provider; everything else is our own server
    var errorType: Type = if (throwable is HttpException) {
        when (throwable.code()) {
            // Example: a 403 whose text contains "PARKING" becomes THIRD_PARTY_USER_DELETED, while
            // the same 403 without it is QUANOLIO.
            401, 403 -> {
                if (throwable.containsText("PARKING")) {
                    Type.THIRD_PARTY_USER_DELETED
                } else {
                    Type.QUANOLIO
                }
            }
            502 -> {
                if (throwable.containsText("PARKING")) {
                    Type.THIRD_PARTY
                } else {
                    Type.QUANOLIO
                }
            }
            else -> Type.QUANOLIO
        }
    } else {
        Type.QUANOLIO
    }
}
