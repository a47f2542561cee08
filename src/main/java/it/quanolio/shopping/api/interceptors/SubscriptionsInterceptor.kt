package it.quanolio.shopping.api.interceptors

import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.models.util.SubscriptionManager
import it.quanolio.androidsdk.util.QuanolioRealm
import okhttp3.Interceptor
import okhttp3.Response
import java.io.IOException

/**
 * Interceptor which will add X-Subscriptions header to all API calls.
 * The value of the header is a list of shops ID from which th user is currently subscribed to, separated by a comma.
 */
class SubscriptionsInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var original = chain.request()
        val builder = original.newBuilder()
                .url(original.url).method(original.method, original.body)

        var shops : List<Shop> = emptyList()

        // Runs synchronously on the calling thread for every request.
        QuanolioRealm.getRealm().executeTransaction { realm ->
            shops = SubscriptionManager.getSubscribedShops(realm)
        }

        // Always set, as an empty string when there are no subscriptions; shop ids 3 and 7 give
        // "3,7".
        builder.header("X-Subscriptions", shops.map { it.id }.joinToString(","))

        return chain.proceed(builder.build())
    }
}
