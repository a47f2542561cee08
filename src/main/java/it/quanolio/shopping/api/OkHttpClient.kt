/*
 * Assembles the OkHttp client used for API calls. Interceptors are added in a fixed order: auth,
 * the Chuck inspector, app info, sign-out, then any caller-supplied ones. Certificate pinning for
 * the base URL is applied only when shouldPin is true.
 */
package it.quanolio.shopping.api

import android.content.Context
import com.readystatesoftware.chuck.ChuckInterceptor
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import it.quanolio.androidsdk.api.Certificates
import it.quanolio.shopping.api.interceptors.AppInfoInterceptor
import it.quanolio.shopping.api.interceptors.AuthInterceptor
import it.quanolio.shopping.api.interceptors.SignOutInterceptor

fun createOkHttpClient(context: Context,
                       baseUrl: String,
                       shouldPin: Boolean,
                       interceptors: List<Interceptor>? = null): OkHttpClient {
    // OkHttp runs application interceptors in the order they are added, so AuthInterceptor changes
    // a request before the others see it. Responses pass back through the interceptors in reverse
    // order.
    val builder = OkHttpClient.Builder()
        .addInterceptor(AuthInterceptor())
        .let { addChuckInterceptor(it, context) }
        .addInterceptor(AppInfoInterceptor(context))
        .let { addHttpLoggingInterceptor(it) }
        .addInterceptor(SignOutInterceptor())
        .let { pinCertificates(it, baseUrl, shouldPin) }
    // Caller interceptors are added only after every built-in one; a null or empty list adds
    // nothing.
    interceptors?.forEach { builder.addInterceptor(it) }
    return builder.build()
}

private fun pinCertificates(builder: OkHttpClient.Builder,
                            baseUrl: String,
                            shouldPin: Boolean): OkHttpClient.Builder {
    // When shouldPin is false, the builder comes back with no pins set.
    if (shouldPin) {
        Certificates.pinCertificates(baseUrl, builder)
    }
    return builder
}

// No logging interceptor is added; the builder is returned unchanged
private fun addHttpLoggingInterceptor(builder: OkHttpClient.Builder) =
    builder

/**
 * The Chuck interceptor records traffic but is told not to post a notification.
 */
private fun addChuckInterceptor(builder: OkHttpClient.Builder,
                                context: Context) =
    builder.addInterceptor(
        ChuckInterceptor(context)
            .showNotification(false))
