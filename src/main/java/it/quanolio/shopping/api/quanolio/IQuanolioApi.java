/*
 * Retrofit interface for the main resource API: paginated lists, guest, sessions, activities,
 * actions, organizations, beacons, coupons, endpoints, films, conversations, posts, redemptions,
 * prizes, shops and verification. Several endpoints are declared twice, once returning an RxJava
 * Single or Observable for reactive chains and once a Retrofit Call that the caller runs with
 * execute or enqueue. Many GET methods take an include string sent as a query parameter; Retrofit
 * leaves the parameter out when it is null. Paths are relative and resolve against the base URL of
 * the Retrofit instance that builds the interface.
 */
package it.quanolio.shopping.api.quanolio;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;

import it.quanolio.androidsdk.models.Action;
import it.quanolio.androidsdk.models.Beacon;
import it.quanolio.androidsdk.models.CouponRedemption;
import it.quanolio.androidsdk.models.Endpoint;
import it.quanolio.androidsdk.models.Event;
import it.quanolio.androidsdk.models.Guest;
import it.quanolio.androidsdk.models.Movie;
import it.quanolio.androidsdk.models.Organization;
import it.quanolio.androidsdk.models.Post;
import it.quanolio.androidsdk.models.PostField;
import it.quanolio.androidsdk.models.PostPeriod;
import it.quanolio.androidsdk.models.PostView;
import it.quanolio.androidsdk.models.Redemption;
import it.quanolio.androidsdk.models.Reward;
import it.quanolio.androidsdk.models.Shop;
import it.quanolio.androidsdk.models.ShopCategory;
import it.quanolio.androidsdk.models.auth.EmailLoginBundle;
import it.quanolio.androidsdk.models.auth.FacebookLoginBundle;
import it.quanolio.androidsdk.models.auth.MigrateBundle;
import it.quanolio.androidsdk.models.auth.Session;
import it.quanolio.androidsdk.models.auth.VerifyRequestInput;
import it.quanolio.androidsdk.models.auth.VerifyRequestResponse;
import it.quanolio.androidsdk.models.conversation.Conversation;
import it.quanolio.androidsdk.models.conversation.Message;
import it.quanolio.androidsdk.models.conversation.MessagePostRequestBody;
import it.quanolio.shopping.api.model.rows.RowItem;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Retrofit generates the implementation from the annotations, so the HTTP verb, path and parameter
 * roles are defined only here.
 */
public interface IQuanolioApi {

    // ************** LIST PAGINATE ***************

    @GET
    Single<List<RowItem.Post>> getAllListPosts(@Url String url);

    @GET
    Single<List<RowItem.ExtraShops>> getAllExtraPosts(@Url String url, @Query("include") String include);

    @GET
    Single<List<Event>> getAllListActivities(@Url String url);

    @GET
    Single<List<Movie>> getAllListMovies(@Url String url);
    
    @GET
    Single<List<RowItem.Reward>> getAllListRewards(@Url String url);

    //******* GUEST ***************
    @GET("guests/me")
    Single<Guest> guestsMeGet(@Query("include") String include);

    @POST("guests")
    Single<Guest> guestsPostSingle(@Body Guest body);

    /**
     * Same POST guests request as guestsPostSingle, but returned as a Call.
     */
    @POST("guests")
    Call<Guest> guestsPost(@Body Guest body);

    /**
     * The raw Map is serialized as the body, while include shapes the Guest returned.
     */
    @PUT("guests/me")
    Single<Guest> updateGuest(@Query("include") String include, @Body Map fields);

    /**
     * Completable completes on a successful status and ignores any body; a failing status arrives
     * as an error.
     */
    @DELETE("guests/me")
    Completable deleteGuest();
    //******* SESSION ***************

    @POST("sessions")
    Single<Session> loginFacebook(@Body FacebookLoginBundle facebookLoginBundle);

    /**
     * Both logins post to the same sessions path; only the body type differs.
     */
    @POST("sessions")
    Single<Session> loginEmail(@Body EmailLoginBundle emailLoginBundle);

    @POST("sessions/logout")
    Completable logout();

    @POST("sessions/migrate")
    Single<Session> migrateToSession(@Body MigrateBundle body);

    // *********   EVENTS ****************

    @GET("activities")
    Single<List<Event>> getEvents(@Query("include") String include);

    /**
     * A null id is rejected by Retrofit before any request is sent, because path parameters cannot
     * be null.
     */
    @GET("activities/{id}")
    Single<Event> getEvent(@Path("id") Integer id, @Query("include") String include);

    //********* ACTIONS *****************

    @POST("actions")
    Call<Action> actionsPost(@Body Action body);

    /**
     * Same POST actions request as actionsPost, but returned as a Single.
     */
    @POST("actions")
    Single<Action> actionsSingle(@Body Action body);

    // ********* ORGANIZATIONS ***********

    @GET("organizations")
    Single<List<Organization>> organizationsGetSingle(@Query("include") String include);

    /**
     * Same request as organizationsGetSingle, returned as a Call.
     */
    @GET("organizations")
    Call<List<Organization>> organizationsGet(@Query("include") String include);

    @PUT("organizations/{id}")
    Call<Organization> organizationsIdPut(@Path("id") Integer id, @Body Organization body);


    @GET("beacons")
    Call<List<Beacon>> beaconsGet(@Query("include") String include);

    @POST("beacons")
    Call<Beacon> beaconsPost(@Body Beacon body);

    @GET("beacons/{id}")
    Call<Beacon> beaconsIdGet(@Path("id") Integer id, @Query("include") String include);

    @PUT("beacons/{id}")
    Call<Beacon> beaconsIdPut(@Path("id") Integer id, @Body Beacon body);

    @POST("couponredemptions")
    Call<CouponRedemption> couponRedemptionsPost(@Body CouponRedemption body);

    @POST("endpoints")
    Call<Endpoint> endpointPosts(@Body Endpoint body);

    // *************** FILMS ***********************
    @GET("films")
    Single<List<Movie>> moviesListGet(@Query("include") String include);

    //*************** CONVERSATIONS ********************

    @GET("conversations/{conversationId}")
    Observable<Conversation> conversationGet(@Path("conversationId") String id, @Query("include") String include);

    /**
     * The parameter named conversationsId is sent as the include query, not as an id.
     */
    @GET("conversations")
    Observable<List<Conversation>> conversationsGet(@Query("include") String conversationsId);

    // ****** GUEST ENDPOINT ***********
    @PUT("guests/{id}/relationships/posts")
    Call<List<Post>> guestsIdRelationshipsPostsPut(@Path("id") Integer id, @Body List<Post> body);

    /**
     * The full shop list is sent as the body to the guest's subscriptions relationship.
     */
    @PUT("guests/{id}/relationships/subscriptions")
    Call<List<Shop>> guestsIdRelationshipsSubscriptionsPut(@Path("id") Integer id, @Body List<Shop> body);

    // ********* POST FIELDS ******************

    @PUT("postfields/{id}")
    Call<PostField> postfieldsIdPut(@Path("id") Integer id, @Body PostField body);

    // ********* POST PERIOD ******************

    @PUT("postperiods/{id}")
    Call<PostPeriod> postperiodsIdPut(@Path("id") Integer id, @Body PostPeriod body);

    // ********* POST VIEWS *******************

    @POST("postviews")
    Call<List<PostView>> postviewsPost(@Body List<PostView> body);

    /**
     * Observable emits the parsed message once and then completes.
     */
    @POST("messages")
    Observable<Message> messagePost(@Body MessagePostRequestBody body);

    // ********* POST *************************
    @GET("posts")
    Call<List<Post>> postsGet(@Query("include") String include);

    /**
     * getPost and postsIdGet reach the same posts/{id} endpoint; only the return type differs.
     */
    @GET("posts/{id}")
    Single<Post> getPost(@Path("id") Integer id, @Query("include") String include);

    @GET("posts/{id}")
    Call<Post> postsIdGet(@Path("id") Integer id, @Query("include") String include);

    @PUT("posts/{id}")
    Call<Post> postsIdPut(@Path("id") Integer id, @Body Post body);

    // ************* REDEMPTIONS ***********
    @GET("redemptions")
    Call<List<Redemption>> redemptionsGet(@Query("include") String include);

    @POST("redemptions")
    Call<Redemption> redemptionsPost(@Body Redemption body);

    @GET("redemptions/{id}")
    Call<Redemption> redemptionsIdGet(@Path("id") Integer id, @Query("include") String include);

    // ************* PRIZES ****************

    @GET("prizes/{id}")
    Call<Reward> rewardsIdGet(@Path("id") Integer id, @Query("include") String include);

    /**
     * Rewards are fetched from the prizes path; getReward and rewardsIdGet differ only in return
     * type.
     */
    @GET("prizes/{id}")
    Single<Reward> getReward(@Path("id") Integer id, @Query("include") String include);

    @GET("prizes")
    Single<List<Reward>> rewardsGet(@Query("include") String include);

    /**
     * A Single version of shopsIdGet, declared apart from the shops section.
     */
    @GET("shops/{id}")
    Single<Shop> getShop(@Path("id") Integer id, @Query("include") String include);

    // ******** SHOP CATEGORIES ************

    @GET("shopcategories")
    Call<List<ShopCategory>> shopCategoriesGet(@Query("include") String include);

    // ********** SHOPS ********************

    @GET("shops")
    Call<List<Shop>> shopsGet(@Query("include") String include);

    @GET("shops/{id}")
    Call<Shop> shopsIdGet(@Path("id") Integer id, @Query("include") String include);

    /**
     * The whole Shop object is sent as the PUT body.
     */
    @PUT("shops/{id}")
    Call<Shop> shopsIdPut(@Path("id") Integer id, @Body Shop body);

    // *********  VERIFY *******************

    @POST("verify")
    Single<VerifyRequestResponse> verifyPostSingle(@Body VerifyRequestInput body);

    /**
     * Same verify request as verifyPostSingle, returned as a Call.
     */
    @POST("verify")
    Call<VerifyRequestResponse> verifyPost(@Body VerifyRequestInput body);

}
