/*
 * Retrofit interface for consumer endpoints: home rows, user conversion, active shops, demographic
 * fields, action triggers, opening hours, item reservation, QR check-in and consent. Most calls
 * return an RxJava Single, so each subscription sends one request and emits one value or an error;
 * reserveItemPost returns an Observable and sendConsent a Completable without a body.
 */
package it.quanolio.shopping.api.quanolio;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import it.quanolio.androidsdk.models.ReservePostRequestBody;
import it.quanolio.androidsdk.models.Shop;
import it.quanolio.androidsdk.models.conversation.Conversation;
import it.quanolio.shopping.api.model.demographics.DynamicField;
import it.quanolio.shopping.api.model.rows.Row;
import it.quanolio.shopping.model.OpeningHoursModel;
import it.quanolio.shopping.ui.home.check_in.actions.ActionTrigger;
import it.quanolio.shopping.ui.qr.scanner.QRCheckInRequest;
import it.quanolio.shopping.ui.qr.scanner.QRCheckInResponse;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface ConsumerApi
{
    /**
     * encoded = true puts location into the path without percent-encoding, so a value holding
     * slashes adds path segments.
     */
    @GET("rows/{location}")
    Single<List<Row>> getInitialHomeRows(@Path(value = "location", encoded = true) String location);

    /**
     * ids is also not encoded, so the caller must pass the id list already formatted for the URL.
     */
    @GET("rows/content/{ids}")
    Single<List<Row>> getHomeRows(@Path(value = "ids", encoded = true) String ids);

    // todo: Raccogliere i qw eb models nei loro model/endpoint relativi.
    @POST("convert/{old_guest_id}")
    Single<List<String>> convertUser(@Path("old_guest_id") int old_guest_id);

    @GET("shops/active/{row_id}")
    Single<List<Shop>> getActiveShops(@Path("row_id") String row_id);

    @GET("demographics")
    Single<List<DynamicField>> getDynamicDemographics();

    /**
     * The map is serialized as the request body, and the response is parsed as a list of fields,
     * like the GET.
     */
    @PUT("demographics")
    Single<List<DynamicField>> setDynamicDemographics(@Body Map<String, String> fields);

    @GET("action_triggers")
    Single<List<ActionTrigger>> actionTriggersGet();

    @GET("hours")
    Single<OpeningHoursModel> getOpeningHours();

    @POST("conversations")
    Observable<Conversation> reserveItemPost(@Body ReservePostRequestBody body);

    @POST("scan")
    Single<QRCheckInResponse> attemptQRCheckIn(@Body QRCheckInRequest body);

    @POST("consent")
    Completable sendConsent();
}
