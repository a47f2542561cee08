package it.quanolio.shopping.util.events.api

import it.quanolio.shopping.util.events.AnalyticsEvent
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The backend's analytics endpoint: the stored events are sent in one batch.
 */
interface IEventsApi {
    @POST("events")
    fun postEvents(@Body events: List<@JvmSuppressWildcards AnalyticsEvent>): Call<EventQueuedResponse>
}
