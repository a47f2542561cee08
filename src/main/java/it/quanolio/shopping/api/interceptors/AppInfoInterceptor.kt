package it.quanolio.shopping.api.interceptors

import android.content.Context
import android.os.Build
import android.os.LocaleList
import it.quanolio.shopping.R
import it.quanolio.shopping.factory.AppStrategiesFactory
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.util.Locale

/**
 * Common headers (i.e. app info).
 * These headers should be set to all HTTP requests made by the app.
 */
class AppInfoInterceptor(private val context: Context) : Interceptor {

    /**
     * Read on every request, so a change of device locale applies to the next call without
     * rebuilding the interceptor.
     */
    private val language: String
        get() {
            // LocaleList needs API 24 (N). Older devices send only the primary language, e.g. "it"
            // instead of "it-IT,en-US".
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleList.getDefault().toLanguageTags()
            } else {
                Locale.getDefault().language
            }
        }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        //build the original request
        val original: Request = chain.request()
        // Fetched per request; a null xApiKey still sends the header, with an empty value. Each
        // header() replaces any same-named value set by the caller.
        val strategies = AppStrategiesFactory.getInstance()
        //build the request to work with
        val builder: Request.Builder = original.newBuilder()
                .header("User-Agent", context.getString(R.string.QUANOLIO_USER_AGENT) + " "
                        + Build.VERSION.RELEASE) // Who?
                .header("Accept", "application/json") // What?
                .header("X-App-Version-Code", "2021.11") // When?
                .header(
                        "X-Api-Key",
                        strategies.mallGroupStrategy.xApiKey ?: ""
                ) // Where?
                .header(
                        "X-Device-Name",
                        "${Build.MANUFACTURER} ${Build.MODEL}"
                ) // With?
                .header(
                        "Accept-Language",
                        language.toString()
                ) // What language?
                .header(
                        "X-Platform",
                        "ANDROID"
                ) // What platform
                .method(original.method, original.body)

        //executing the new request
        return chain.proceed(builder.build())
    }

}
