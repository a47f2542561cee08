/*
 * Collects app analytics through static calls, each of which has EventFactory build an
 * AnalyticsEvent, adjusts some of its fields, and hands it to saveEvent. saveEvent stores events
 * in the application's event realm when data collection is enabled, and forwards single events to
 * the tracking strategy. The start methods only call EventFactory and store nothing, and their
 * stop counterparts are the ones that reach saveEvent. sendAllEvents later uploads everything held
 * in the event realm in one request and removes those rows once the server accepts them. The event
 * realm is the state shared by all methods, and rows written by saveEvent stay there until a
 * successful sendAllEvents deletes them.
 */
package it.quanolio.shopping.util.events.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import io.realm.OrderedRealmCollectionSnapshot;
import io.realm.Realm;
import io.realm.RealmResults;

import it.quanolio.androidsdk.models.Beacon;
import it.quanolio.androidsdk.models.BeaconView;
import it.quanolio.androidsdk.models.Event;
import it.quanolio.androidsdk.models.Post;
import it.quanolio.androidsdk.models.Reward;
import it.quanolio.androidsdk.models.Shop;
import it.quanolio.androidsdk.models.ShopCategory;
import it.quanolio.androidsdk.models.util.SubscriptionManager;
import it.quanolio.androidsdk.util.QuanolioRealm;
import it.quanolio.androidsdk.util.QuanolioTime;
import it.quanolio.shopping.QuanolioApplication;
import it.quanolio.shopping.api.model.rows.Row;
import it.quanolio.shopping.api.model.rows.RowItem;
import it.quanolio.shopping.api.model.rows.RowType;
import it.quanolio.shopping.api.search.model.SearchResultType;
import it.quanolio.shopping.factory.AppStrategiesFactory;
import it.quanolio.shopping.factory.strategies.tracking.ShouldTrackKt;
import it.quanolio.shopping.ui.base.detailsnav.NavDirection;
import it.quanolio.shopping.ui.home.movies.common.DateButtonModel;
import it.quanolio.shopping.ui.home.movies.common.MovieItem;
import it.quanolio.shopping.ui.posts.reservations.models.PostScreenBundle;
import it.quanolio.shopping.ui.shops.shopposts.ShopPostsActivity;
import it.quanolio.shopping.util.Constants;
import it.quanolio.shopping.util.SharedPrefs;
import it.quanolio.shopping.util.TimeHelper;
import it.quanolio.shopping.util.events.AnalyticsEvent;
import it.quanolio.shopping.util.events.AnalyticsEvent.EventLogInboxFilter;
import it.quanolio.shopping.util.events.AnalyticsEvent.ScreenEnum;
import it.quanolio.shopping.util.events.AnalyticsEvent.SkipType;
import it.quanolio.shopping.util.events.AnalyticsEvent.TypeEnum;
import it.quanolio.shopping.util.events.api.EventQueuedResponse;
import it.quanolio.shopping.util.events.api.IEventsApi;

import timber.log.Timber;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import retrofit2.Response;

public class Events {

    public static final String TAG = "Events";

    /**
     * The shop ids arrive already joined by the caller and are passed through unchanged, unlike
     * introShopsSubscribed, which joins them itself with getShopIds.
     */
    public static void categoriesSubscribed(String shopIds) {
        saveEvent(EventFactory.categoriesSubscribed(shopIds));
    }

    public static void rejectReservationConsent(Post post) {
        saveEvent(EventFactory.rejectReservationConsent(post));
    }

    public static void introShopsSubscribed() {
        // Subscribed shops are read from the SDK realm when this runs, so the event lists the
        // subscriptions that exist at that moment; with no subscriptions the id string is empty.
        List<Shop> shops = SubscriptionManager.getSubscribedShops(QuanolioRealm.getRealm());
        saveEvent(EventFactory.introShopsSubscribed(getShopIds(shops)));
    }

    public static void clickEvent(TypeEnum type) {
        saveEvent(EventFactory.typeEvent(type));
    }

    public static void clickEvent(TypeEnum type, ScreenEnum screen) {
        saveEvent(EventFactory.typeEvent(type, screen));
    }

    /**
     * The one-argument shop overloads default to the SHOP screen, so both ends of a pair report
     * the same screen unless a caller uses the two-argument forms.
     */
    public static void startSingle(Shop shop) {
        startSingle(shop, AnalyticsEvent.ScreenEnum.SHOP);
    }

    public static void stopSingle(Shop object) {
        stopSingle(object, AnalyticsEvent.ScreenEnum.SHOP);
    }

    /**
     * Stores the event and forwards it to the tracking strategy when tracking is enabled.
     *
     * @param event AnalyticsEvent
     */
    private static void saveEvent(AnalyticsEvent event) {
        // Storage runs first through the list overload, which applies the data-collection check;
        // the tracking call below checks only shouldTrack, so an event can reach the tracking
        // strategy without being stored, or be stored without being tracked.
        saveEvent(Collections.singletonList(event));

        if (ShouldTrackKt.shouldTrack()) {
            AppStrategiesFactory.Companion
                    .getInstance()
                    .getTrackingStrategy()
                    .trackEvent(event);
        }
    }

    /**
     * Persists the events in the event realm until sendAllEvents uploads them.
     *
     * @param events List<AnalyticsEvent>
     */
    private static void saveEvent(List<AnalyticsEvent> events) {
        Context app = QuanolioApplication.getAppContext();

        // Both conditions must hold: without consent, or when the context is not a
        // QuanolioApplication, there is no event realm to use and the events are dropped without
        // any log. Callers that pass a list directly, such as subscribeToShops, also skip the
        // tracking step of the single-event overload.
        if (Constants.isDataCollectionEnabled(app) && app instanceof QuanolioApplication) {
            QuanolioApplication quanolioApplication = (QuanolioApplication) app;

            // executeTransaction runs on the calling thread and commits the whole list at once, so
            // a batch is stored entirely or not at all; copyToRealm writes managed copies, so
            // later changes to the passed objects are not persisted.
            quanolioApplication.getEventRealm().executeTransaction(
                    realm -> realm.copyToRealm(events)
            );
        }
    }

    /**
     * Nothing is stored here; only EventFactory is called, and the stored event comes from
     * stopSingle for the same shop.
     */
    public static void startSingle(Shop shop, AnalyticsEvent.ScreenEnum shopscreen) {
        EventFactory.startSingle(shop, shopscreen);
    }

    public static void stopSingle(Shop object, AnalyticsEvent.ScreenEnum screen) {
        saveEvent(EventFactory.stopSingle(object, screen));
    }

    public static void subscribeToShopCategory(ShopCategory category, AnalyticsEvent.ScreenEnum screenEnum) {
        // The category's shops are joined with getShopIds, so null entries are skipped and a
        // category with no shops gives an empty id string.
        saveEvent(EventFactory.subscribedToShopCategory(category, getShopIds(category.getShops()), screenEnum));
    }

    /**
     * Like every startView overload in this class, this only calls EventFactory; the event that
     * reaches storage is produced by a matching stopView call.
     */
    public static void startView(RowItem.Film film) {
        EventFactory.startView(film);
    }

    public static void startView(MovieItem movie) {
        EventFactory.startView(movie);
    }

    public static void stopView(RowItem.Post postRowItem, Row row, AnalyticsEvent.ScreenEnum screen) {
        AnalyticsEvent stopViewEvent = EventFactory.stopView(postRowItem, row);
        // The caller's screen is set after the factory builds the event, so this value is the one
        // that gets saved.
        stopViewEvent.setScreen(screen);

        saveEvent(stopViewEvent);
    }

    public static void startView(Post post) {
        EventFactory.startView(post);
    }

    public static void startView(RowItem.ExtraShops row) {
        EventFactory.startView(row);
    }

    public static void stopView(RowItem.ExtraShops row) {
        saveEvent(EventFactory.stopView(row));
    }

    public static void clickedSeeAll(Row row) {
        saveEvent(EventFactory.clickedSeeAll(row));
    }

    public static void appStart() {
        saveEvent(EventFactory.typeEvent(TypeEnum.APP_START));
    }

    public static void filteredShops() {
        // The event is built directly rather than through typeEvent, so setGlobalInformation is
        // called explicitly to give it the shared fields the other events receive from the
        // factory.
        AnalyticsEvent event = new AnalyticsEvent().type(AnalyticsEvent.TypeEnum.FILTERED_SHOPS);
        EventFactory.setGlobalInformation(event);

        // The saved filter set is joined with commas, for example {"3","7"} gives "3,7" or "7,3"
        // because set order is not defined; with no saved filters the default empty set gives "".
        String shopCategoryIds = TextUtils.join(",", SharedPrefs.getStringSet(SharedPrefs.Key.Filters, new HashSet<>()));
        event.setCategories(shopCategoryIds);

        saveEvent(event);
    }

    /**
     * Uploads every stored event in a single request and deletes exactly those rows on success; on
     * any failure the rows stay in place, so the next call sends them again together with newer
     * ones.
     */
    public static void sendAllEvents() {
        Context app = QuanolioApplication.getAppContext();

        //noinspection SimplifiableIfStatement
        if (!Constants.isDataCollectionEnabled(app) || !(app instanceof QuanolioApplication)) {
            return;
        }

        QuanolioApplication eventsApp = (QuanolioApplication) app;

        Realm realm = eventsApp.getEventRealm();

        // Returning on an empty table avoids sending a request with an empty list.
        if (realm.where(AnalyticsEvent.class).count() == 0) {
            return;
        }

        final RealmResults<AnalyticsEvent> all = realm.where(AnalyticsEvent.class).findAll();
        // copyFromRealm produces detached copies, which Retrofit can serialize without touching
        // the realm while the request runs.
        List<AnalyticsEvent> events = realm.copyFromRealm(all);
        // RealmResults are live and can grow if events are saved during the upload; the snapshot
        // fixes the set of rows as they are now, so the delete below cannot remove events that
        // were never sent.
        final OrderedRealmCollectionSnapshot<AnalyticsEvent> sent = all.createSnapshot();

        IEventsApi api = i.a.e.a.a(IEventsApi.class);

        try {
            // Retrofit's execute blocks until the server answers, so this method has to run off
            // the Android main thread.
            Response<EventQueuedResponse> response = api.postEvents(events).execute();

            Timber.d("response code: %s", response.code());

            // A non-2xx response leaves every row in the realm, so the same events are retried on
            // the next call.
            if (response.isSuccessful()) {
                // Removes only the stored AnalyticsEvents whose copies were sent above.
                realm.executeTransaction(realm1 -> sent.deleteAllFromRealm());
            } else {
                // Reading the error body with string() can itself throw IOException, which the
                // catch below handles.
                Timber.e("Error: %s", response.errorBody().string());
            }
        } catch (IOException e) {
            // A network failure also leaves all stored events untouched for a later attempt.
            e.printStackTrace();
        }
    }

    public static void showReservationIntroOnBoarding() {
        saveEvent(EventFactory.typeEvent(TypeEnum.SHOW_RESERVATIONS_INTRO_ONBOARDING));
    }

    public static void showReservationIntroList() {
        saveEvent(EventFactory.typeEvent(TypeEnum.SHOW_RESERVATIONS_INTRO_LIST));
    }

    public static void subscribedToShop(Shop object, AnalyticsEvent.ScreenEnum screen) {
        saveEvent(EventFactory.subscribedShop(object, screen));
    }

    /**
     * One event is built per shop and all of them are stored in one transaction through the list
     * overload, which does not call the tracking strategy; an empty list commits a transaction
     * that adds nothing.
     */
    public static void subscribeToShops(List<Shop> shops, AnalyticsEvent.ScreenEnum screen) {
        List<AnalyticsEvent> analyticsEvents = new ArrayList<>();
        for (Shop shop : shops) {
            analyticsEvents.add(EventFactory.subscribedShop(shop, screen));
        }
        saveEvent(analyticsEvents);
    }

    /**
     * The row type and position go to the factory as given, so the caller has to pass the position
     * in the form the event should record.
     */
    public static void stopView(AnalyticsEvent.ScreenEnum screen, RowType rowType, int position) {
        saveEvent(EventFactory.stopView(screen, rowType, position));
    }

    public static void clickedShopName(Shop object) {
        // typeEvent supplies the base event, and the shop id and name are added afterwards because
        // this event type carries a specific shop.
        AnalyticsEvent event = EventFactory.typeEvent(TypeEnum.CLICKED_SHOP_NAME);
        event.setShopId(object.getId());
        event.setShopName(object.getName());
        saveEvent(event);
    }

    public static void invalidSessionSignOut() {
        saveEvent(EventFactory.typeEvent(TypeEnum.INVALID_SESSION_SIGNED_OUT));
    }

    public static void savedProfile(String updatedFields) {
        AnalyticsEvent event = EventFactory.typeEvent(TypeEnum.SAVED_PROFILE);
        // The updated fields string is stored exactly as the caller formatted it.
        event.setUpdatedFields(updatedFields);
        saveEvent(event);
    }

    public static void pointCardClosed() {
        saveEvent(EventFactory.typeEvent(TypeEnum.POINT_CARD_CLOSED));
    }

    public static void collapseAll() {
        saveEvent(EventFactory.collapseAll());
    }

    public static void expandAll() {
        saveEvent(EventFactory.expandAll());
    }

    public static void collapseCategory(ShopCategory category) {
        Timber.d("collapsing category %s", category.getName());
        saveEvent(EventFactory.collapseCategory(category));
    }

    public static void expandCategory(ShopCategory category) {
        Timber.d("expanding category %s", category.getName());
        saveEvent(EventFactory.expandCategory(category));
    }

    public static void expandedRegionItem(int positionalIndex) {
        saveEvent(EventFactory.expandedRegionItem(positionalIndex));
    }

    public static void collapsedRegionItem(int positionalIndex) {
        saveEvent(EventFactory.collapsedRegionItem(positionalIndex));
    }

    public static void unsubscribeToShopCategory(ShopCategory category, AnalyticsEvent.ScreenEnum screen) {
        // The shop ids are joined in the same way as in subscribeToShopCategory, so subscribe and
        // unsubscribe events for one category carry matching id lists.
        AnalyticsEvent event = EventFactory.unsubscribedToShopCategory(category, getShopIds(category.getShops()), screen);
        Timber.d(
                "Tracking event of type %s with shops %s",
                event.getType().toString(),
                event.getShops()
        );

        saveEvent(event);
    }

    /**
     * Mirrors subscribeToShops: one event per shop, all stored together, and no call to the
     * tracking strategy.
     */
    public static void unsubscribeFromShops(List<Shop> shops, AnalyticsEvent.ScreenEnum screen) {
        List<AnalyticsEvent> analyticsEvents = new ArrayList<>();
        for (Shop shop : shops) {
            analyticsEvents.add(EventFactory.unsubscribedShop(shop, screen));
        }
        saveEvent(analyticsEvents);
    }

    public static void loggedOut() {
        saveEvent(EventFactory.typeEvent(TypeEnum.LOGGED_OUT));
    }

    public static void startPostDetailView() {
        EventFactory.startPostDetailView();
    }

    public static void stopBeaconView(Beacon beacon) {
        // Beacon stops go through saveBeaconViewEvent instead of saveEvent, so short visits are
        // filtered out before storage.
        saveBeaconViewEvent(EventFactory.stopBeaconView(beacon));
    }

    public static void startBeaconView(Beacon beacon) {
        EventFactory.startBeaconView(beacon);
    }

    public static void saveOldBeaconView(BeaconView beaconView) {
        try {
            // Both timestamps are parsed before any event is built, so a failure on either one
            // skips the whole beacon view.
            Calendar enterTime = QuanolioTime.calendarFromPrettyTimestring(beaconView.getEnter());
            Calendar exitTime = QuanolioTime.calendarFromPrettyTimestring(beaconView.getExit());

            // The two epoch-millisecond values go to TimeHelper, and its result becomes the event
            // duration that saveBeaconViewEvent then checks against its threshold.
            AnalyticsEvent event = EventFactory.createBeaconViewEvent(
                    beaconView.getId(),
                    TimeHelper.Companion.getMillisecondsDifferenceInSeconds(enterTime.getTimeInMillis(), exitTime.getTimeInMillis())
            );

            saveBeaconViewEvent(event);
        } catch (ParseException e) {
            // Beacon views with unreadable timestamps are skipped.
        }
    }

    private static void saveBeaconViewEvent(AnalyticsEvent event) {
        // Only durations of at least 30 are kept, so 29 is dropped and 30 is stored; intValue
        // removes any fractional part before the comparison, so 29.9 is dropped as well.
        if (event.getDuration().intValue() >= 30) {
            saveEvent(event);
        }
    }

    public static void stopPostDetailView(Post post) {
        AnalyticsEvent event = EventFactory.stopPostDetailView(post);

        // The duration is read from the finished event, so the log shows the value that is about
        // to be stored.
        Timber.d("Logging event for post %s and duration %s", post.getName(), event.getDuration());

        saveEvent(event);
    }

    /**
     * Joins the ids of the non-null shops with commas in list order, for example [shop 4, null,
     * shop 9] gives "4,9"; an empty list, or one holding only nulls, gives "".
     */
    private static String getShopIds(List<Shop> shops) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < shops.size(); i++) {
            Shop shop = shops.get(i);

            if (shop == null) {
                continue;
            }

            // A comma goes before every id except the first one appended.
            if (builder.length() > 0) {
                builder.append(",");
            }

            builder.append(shop.getId());
        }

        return builder.toString();
    }

    public static void dismissedPrivacyAgreement() {
        saveEvent(EventFactory.typeEvent(TypeEnum.DISMISSED_PRIVACY_AGREEMENT));
    }

    public static void savedInboxSettings(List<EventLogInboxFilter> inboxFilters) {
        saveEvent(EventFactory.savedInboxSettings(inboxFilters));
    }

    public static void canceledRedemption(Reward item) {
        saveEvent(EventFactory.canceledRedemption(item));
    }

    public static void startSingle(Reward reward) {
        // The start side records only the PRIZE screen; the reward's id and title are attached to
        // the event in stopSingle.
        EventFactory.startView(ScreenEnum.PRIZE);
    }

    public static void stopSingle(Reward object) {
        // The prize id and title are set after the factory builds the screen event, because
        // stopView(ScreenEnum) carries no reward data of its own.
        AnalyticsEvent event = EventFactory.stopView(ScreenEnum.PRIZE);
        event.setPrizeId(object.getId());
        event.setPrizeName(object.getTitle());
        saveEvent(event);
    }

    public static void startSingle(Event event) {
        EventFactory.startView(ScreenEnum.EVENT);
    }

    public static void stopSingle(Event event) {
        AnalyticsEvent analyticsEvent = EventFactory.stopView(ScreenEnum.EVENT);
        // EventFactory.fillEvent receives both the model Event and the analytics event before
        // storage, so the saved row carries whatever fields it copies across.
        EventFactory.fillEvent(event, analyticsEvent);
        saveEvent(analyticsEvent);
    }

    public static void startView(Event event) {
        EventFactory.startView(event);
    }

    public static void clickedRowItem(RowItem rowItem, Row fromRow) {
        saveEvent(EventFactory.clickedRowItem(rowItem, fromRow));
    }

    public static void startSingle(Post post) {
        EventFactory.startSingle(post);
    }

    public static void stopSingle(Post post) {
        saveEvent(EventFactory.stopSingle(post));
    }

    public static void unsubscribedToShop(Shop shop, ScreenEnum screen) {
        saveEvent(EventFactory.unsubscribedShop(shop, screen));
    }

    public static void startView(RowItem.Post rowItem) {
        EventFactory.startView(rowItem);
    }

    public static void stopView(RowItem.Post postRowItem, ScreenEnum screen) {
        saveEvent(EventFactory.stopView(postRowItem, screen));
    }

    public static void startView(RowItem.Activity rowItem) {
        EventFactory.startView(rowItem);
    }

    public static void startView(RowItem.Reward rowItem) {
        EventFactory.startView(rowItem);
    }

    public static void stopView(RowItem.Reward reward, ScreenEnum screenEnum) {
        saveEvent(EventFactory.stopView(reward, screenEnum));
    }

    public static void clickedRewardCategory(Integer rewardCategoryId, String rewardCategoryName) {
        saveEvent(EventFactory.clickedPrizeCategory(rewardCategoryId, rewardCategoryName));
    }

    public static void stopView(RowItem.Activity activityRowItem, Row row, ScreenEnum screen) {
        // The caller's screen overrides whatever the factory set, so it is the screen that gets
        // saved.
        AnalyticsEvent event = EventFactory.stopView(activityRowItem, row);
        event.setScreen(screen);
        saveEvent(event);
    }

    public static void stopView(RowItem.Reward rewardRowItem, Row row, ScreenEnum screen) {
        AnalyticsEvent event = EventFactory.stopView(rewardRowItem, row);
        event.setScreen(screen);
        saveEvent(event);
    }

    public static void stopView(RowItem.Film filmRowItem, Row row, ScreenEnum screen) {
        AnalyticsEvent event = EventFactory.stopView(filmRowItem, row);
        event.setScreen(screen);
        saveEvent(event);
    }

    public static void startView(ScreenEnum screen) {
        EventFactory.startView(screen);
    }

    public static void stopView(ScreenEnum screen) {
        saveEvent(EventFactory.stopView(screen));
    }

    public static void stopView(ScreenEnum screen, RowType rowType) {
        AnalyticsEvent event = EventFactory.stopView(screen);
        // The row type the screen was opened from is added on top of the plain screen stop event.
        event.setOpenedFrom(rowType);
        saveEvent(event);
    }

    public static void stopView(Activity activity, Post post) {
        AnalyticsEvent event = EventFactory.stopView(post);
        // Only ShopPostsActivity maps to SHOP_POSTS; any other activity, including null, since
        // instanceof is false for null, is reported as HOME_INBOX.
        if (activity instanceof ShopPostsActivity) {
            event.setScreen(ScreenEnum.SHOP_POSTS);
        } else {
            event.setScreen(ScreenEnum.HOME_INBOX);
        }
        saveEvent(event);
    }

    public static void navigateEvent(Object from, Object to, NavDirection direction) {
        // The runtime classes have to match exactly, so passing a Shop and a Post throws before
        // any event is built; a null from throws NullPointerException at getClass.
        if (!from.getClass().equals(to.getClass())) {
            throw new RuntimeException("From and to needs to be of same type");
        }

        AnalyticsEvent event;
        // Only Shop, Post, Event and Reward are handled; any other type throws, and nothing is
        // saved in that case.
        if (from instanceof Shop) {
            event = EventFactory.navigateEvent(
                    ((Shop) from),
                    ((Shop) to),
                    direction
            );
        } else if (from instanceof Post) {
            event = EventFactory.navigateEvent(
                    ((Post) from),
                    ((Post) to),
                    direction
            );
        } else if (from instanceof Event) {
            event = EventFactory.navigateEvent(
                    ((Event) from),
                    ((Event) to),
                    direction
            );
        } else if (from instanceof Reward) {
            event = EventFactory.navigateEvent(
                    ((Reward) from),
                    ((Reward) to),
                    direction
            );
        } else {
            throw new RuntimeException("Only supports Shop|Post|Event|Prize");
        }

        saveEvent(event);
    }

    public static void clickedDayDate(DateButtonModel dayButtonModel) {
        AnalyticsEvent event = EventFactory.typeEvent(TypeEnum.CLICKED_CINEMA_DAY);
        // The day is recorded as the button model's date string, in whatever format
        // DateButtonModel produces.
        event.setDayDate(dayButtonModel.getDateString());
        saveEvent(event);
    }

    public static void clickedMovie(MovieItem movie) {
        // typeEvent gives the base cinema event, and the film's id and title identify which film
        // was clicked.
        AnalyticsEvent event = EventFactory.typeEvent(TypeEnum.CLICKED_CINEMA_FILM);
        event.setFilmId(movie.getFilmId());
        event.setFilmName(movie.getTitle());
        saveEvent(event);
    }

    public static void startViewedAdjustRoute() {
        // Pairs with stopViewedAdjustRoute, and only that stop call stores an event.
        EventFactory.startTypeEvent(TypeEnum.VIEWED_ADJUST_ROUTE);
    }

    public static void stopViewedAdjustRoute() {
        saveEvent(EventFactory.stopTypeEvent(TypeEnum.VIEWED_ADJUST_ROUTE));
    }

    public static void clickedAdjustRoute() {
        saveEvent(EventFactory.typeEvent(TypeEnum.CLICKED_ADJUST_ROUTE));
    }

    public static void demographicsDoItLaterEvent() {
        saveEvent(EventFactory.demographicsDoItLaterEvent());
    }

    public static void demographicsClosedEvent() {
        saveEvent(EventFactory.demographicsClosedEvent());
    }

    public static void clickReserveItemButton(PostScreenBundle postScreenBundle) {
        saveEvent(EventFactory.clickReserveItemButton(postScreenBundle));
    }

    public static void clickReserveItemBanner(PostScreenBundle postScreenBundle) {
        saveEvent(EventFactory.clickReserveItemBanner(postScreenBundle));
    }

    public static void clickedThirdPartyData(boolean enabled) {
        saveEvent(EventFactory.clickedThirdPartyDataSharing(enabled));
    }

    public static void logClickedDirections(String latitude, String longitude, Boolean transportOnly) {
        // The coordinates are passed on as strings without being parsed or checked.
        saveEvent(EventFactory.logClickedDirections(latitude, longitude, transportOnly));
    }

    public static void logClickedDetails(String shopCategory, String shopPositionalIndex) {
        saveEvent(EventFactory.logClickedDetails(shopCategory, shopPositionalIndex));
    }

    public static void logClickedLocationOnMap(String shopCategory, String shopPositionalIndex) {
        saveEvent(EventFactory.logClickedLocationOnMap(shopCategory, shopPositionalIndex));
    }

    public static void mapSearchQueryChange(String query) {
        saveEvent(EventFactory.mapSearchQueryChange(query));
    }

    public static void mapSearchUserLocationClicked() {
        saveEvent(EventFactory.mapSearchUserLocationClicked());
    }

    public static void mapCategoryClicked(String name) {
        saveEvent(EventFactory.mapCategoryClicked(name));
    }

    public static void mapSearchResultClicked(String resultTypeName, String categoryName, String value) {
        saveEvent(EventFactory.mapSearchResultClicked(resultTypeName, categoryName, value));
    }

    public static void clickedSearchButton(ScreenEnum screenEnum) {
        saveEvent(EventFactory.searchButtonClicked(screenEnum));
    }

    public static void clickedSearchResult(int resultPosition, SearchResultType resultType, String query) {
        saveEvent(EventFactory.searchResultClicked(resultPosition, resultType, query));
    }

    public static void startViewedRouteDetails() {
        // Pairs with stopViewedRouteDetails, which is the call that saves the event.
        EventFactory.startTypeEvent(TypeEnum.VIEWED_ROUTE_DETAILS);
    }

    public static void stopViewedRouteDetails() {
        saveEvent(EventFactory.stopTypeEvent(TypeEnum.VIEWED_ROUTE_DETAILS));
    }

    public static void skipEvent(SkipType skipType) {
        saveEvent(EventFactory.skipEvent(skipType));
    }

    public static void demographicsSkipQuestionEvent(String question) {
        saveEvent(EventFactory.demographicsSkipQuestionEvent(question));
    }

    public static void startDemographics(String name) {
        // startDemographics and stopDemographicsView take the same name, and only the stop call
        // stores an event.
        EventFactory.startView(name);
    }

    public static void stopDemographicsView(String name) {
        saveEvent(EventFactory.stopView(name));
    }

    public static void clickedFollowMoreShops() {
        saveEvent(EventFactory.clickedFollowMoreShops());
    }

    public static void checkinButtonSucceeded() {
        saveEvent(EventFactory.typeEvent(TypeEnum.CHECKIN_BUTTON_SUCCEEDED));
    }

    public static void checkinButtonTimedOut() {
        saveEvent(EventFactory.typeEvent(TypeEnum.CHECKIN_BUTTON_TIMED_OUT));
    }

    public static void clickedActionTrigger(String action, ScreenEnum screen) {
        saveEvent(EventFactory.clickedActionTrigger(action, screen));
    }

    public static void clickedFloorEvent(String floorName) {
        saveEvent(EventFactory.floorClickedEvent(floorName));
    }

    public static void stopView(RowItem.ExtraShops rowItem, Row row) {
        // Unlike the other row stopView overloads, no caller screen is set here, so the event
        // keeps whatever screen the factory set.
        AnalyticsEvent stopViewEvent = EventFactory.stopView(rowItem, row);

        saveEvent(stopViewEvent);
    }

    public static void clickedToShop(Shop shop, Post floor) {
        saveEvent(EventFactory.clickedToShop(shop, floor));
    }

    public static void stopView(MovieItem movieRowItem, ScreenEnum screen) {
        saveEvent(EventFactory.stopView(movieRowItem, screen));
    }

    public static void stopView(Event activity, ScreenEnum screen) {
        saveEvent(EventFactory.stopView(activity, screen));
    }
}
