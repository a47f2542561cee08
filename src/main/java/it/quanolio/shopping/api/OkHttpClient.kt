package it.quanolio.shopping.api

import android.content.Context
import c.j.a.ChuckInterceptor
import g.Interceptor
import it.quanolio.shopping.api.OkHttpClient
import it.quanolio.androidsdk.api.Certificates
import it.quanolio.shopping.api.interceptors.AppInfoInterceptor
import it.quanolio.shopping.api.interceptors.AuthInterceptor
import it.quanolio.shopping.api.interceptors.SignOutInterceptor

fun createOkHttpClient(context: Context,
                       baseUrl: String,
                       shouldPin: Boolean,
                       interceptors: List<Interceptor>? = null): OkHttpClient {
    val builder = OkHttpClient.Builder()
        .a(AuthInterceptor())
        .let { addChuckInterceptor(it, context) }
        .a(AppInfoInterceptor(context))
        .let { addHttpLoggingInterceptor(it) }
        .a(SignOutInterceptor())
        .let { pinCertificates(it, baseUrl, shouldPin) }
    // Caller interceptors are passed to a only after every built-in one; a null or empty list adds
    // nothing.
    interceptors?.forEach { builder.a(it) }
    return builder.build()
}

private fun pinCertificates(builder: OkHttpClient.Builder,
                            baseUrl: String,
                            shouldPin: Boolean): OkHttpClient.Builder {
    // Certificates are pinned for baseUrl only when shouldPin is set; otherwise the builder comes
    // back unchanged.
    if (shouldPin) {
        Certificates.pinCertificates(baseUrl, builder)
    }
    return builder
}

// No logging interceptor is added; the builder is returned unchanged
private fun addHttpLoggingInterceptor(builder: OkHttpClient.Builder) =
    builder

private fun addChuckInterceptor(builder: OkHttpClient.Builder,
                                context: Context) =
    builder.a(
        ChuckInterceptor(context)
            .showNotification(false))
