package it.quanolio.shopping.ui.demographics.view.activity

import java.io.IOException
import retrofit2.HttpException

data class ValidationError(
    private val err: Throwable,
    private val updatedProperties: Map<String, String>,
) : Throwable() {
    // Returns the first updated property key that the HTTP error body mentions.
    @Throws(IOException::class)
    fun getKey(): String {
        var errKey = ""
        if (err is HttpException) {
            val errorBody = err.response()?.errorBody()?.string()
            // An empty key is returned when no key occurs in the body. Matching is by
            // substring. Errors that are not HTTP errors return the initial value.
            errKey = updatedProperties.keys.firstOrNull { key ->
                errorBody?.contains(key) ?: false
            } ?: ""
        }
        return errKey
    }
}
