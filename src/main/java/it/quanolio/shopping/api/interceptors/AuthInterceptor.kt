package it.quanolio.shopping.api.interceptors

import it.quanolio.shopping.auth.AuthFacade
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Enable [AuthFacade.Companion.getSession] in all requests.
 */
class AuthInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val authToken = AuthFacade.getSession()
        val response: Response

        // A null or empty session sends the request without an Authorization header.
        if (authToken != null && authToken.isNotEmpty()) {
            //build the request to work with
            val builder = request.newBuilder()
                    .url(request.url).method(request.method, request.body)

            // Replaces any Authorization header already on the request, e.g. "Bearer abc".
            builder.header("Authorization", "Bearer $authToken")

            //executing the request
            response = chain.proceed(builder.build())
        } else {
            // No session: send the request unchanged
            response = chain.proceed(request)
        }

        return response
    }

}
