/*
 * Every factory method starts from typeEvent, which stamps the event with its type and the global
 * information, and then private with* helpers copy identifying fields from posts, shops, rewards,
 * categories, rows or locations. The two strategies are static slots set through their setters;
 * until they are set, events carry only their type, timestamp and own fields. Timed views share
 * one map from string keys to start times. A start* call and a stop* call only pair up when both
 * build the same key, such as "post:42", so each pair must keep its key format in step.
 */
package it.quanolio.shopping.util.events.model;

import android.text.TextUtils;

import it.quanolio.androidsdk.models.Beacon;
import it.quanolio.androidsdk.models.Event;
import it.quanolio.androidsdk.models.Post;
import it.quanolio.androidsdk.models.Reward;
import it.quanolio.androidsdk.models.Shop;
import it.quanolio.androidsdk.models.ShopCategory;
import it.quanolio.shopping.api.model.rows.Row;
import it.quanolio.shopping.api.model.rows.RowItem;
import it.quanolio.shopping.api.model.rows.RowType;
import it.quanolio.shopping.api.search.model.SearchResultType;
import it.quanolio.shopping.ui.base.detailsnav.NavDirection;
import it.quanolio.shopping.ui.home.movies.common.MovieItem;
import it.quanolio.shopping.ui.posts.reservations.models.PostScreenBundle;
import it.quanolio.shopping.util.TimeHelper;
import it.quanolio.shopping.util.events.AnalyticsEvent;
import it.quanolio.shopping.util.events.AnalyticsEvent.EventLogInboxFilter;
import it.quanolio.shopping.util.events.AnalyticsEvent.ScreenEnum;
import it.quanolio.shopping.util.events.AnalyticsEvent.SkipType;
import it.quanolio.shopping.util.events.AnalyticsEvent.TypeEnum;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the analytics events that Events stores. Every event gets a timestamp and the global
 * information: app and device, guest, Bluetooth and location permission. A start* call remembers
 * when a view began; the matching stop* call puts the seconds since then in the event's duration
 * (0 when nothing was started) and forgets the start.
 */
public class EventFactory {

    /**
     * Both strategies are optional: setGlobalInformation checks each one for null, so an unset
     * strategy leaves its fields out of the event instead of failing.
     */
    private static PermissionStrategy permissionStrategy;
    private static UserInfoStrategy userInfoStrategy;

    /**
     * Start times in milliseconds, keyed by a prefixed string. The prefixes ("type:", "screen:",
     * "shop:", "post:", "event:", "film:", "beacon:", "row item:", "demographics:") keep a screen
     * and a type with the same enum name apart. An entry stays in the map until its stop call
     * removes it, so a start without a stop leaves its key behind.
     */
    private static final Map<String, Long> startTimes = new HashMap<>();

    /**
     * Replaces any earlier strategy; events built before this call keep the values they already
     * have.
     */
    public static void setPermissionStrategy(PermissionStrategy strategy) {
        permissionStrategy = strategy;
    }

    public static void setUserInfoStrategy(UserInfoStrategy strategy) {
        userInfoStrategy = strategy;
    }

    /**
     * The timestamp is set on every call, even with no strategies. The strategy values are read
     * fresh on each call, so an event reflects the location permission, for example, at the moment
     * the event was built.
     */
    public static void setGlobalInformation(AnalyticsEvent event) {
        event.timestamp(new Date());
        if (userInfoStrategy != null) {
            event.appVersion(userInfoStrategy.getAppVersion())
                    .osVersion(userInfoStrategy.getOsVersion())
                    .deviceName(userInfoStrategy.getDeviceName())
                    .guestId(userInfoStrategy.getGuestId())
                    .loggedIn(userInfoStrategy.isLoggedIn())
                    .notificationsAllowed(userInfoStrategy.areNotificationsAllowed())
                    .deviceSupported(userInfoStrategy.isDeviceSupported());
        }
        if (permissionStrategy != null) {
            event.bluetoothEnabled(permissionStrategy.hasBlueToothEnabled())
                    .locationAllowed(permissionStrategy.hasLocationPermission());
        }
    }

    //region plain events
    public static AnalyticsEvent typeEvent(TypeEnum type) {
        // The base of every builder in this class: each of the others is this event with more
        // fields added.
        AnalyticsEvent event = new AnalyticsEvent().type(type);
        setGlobalInformation(event);
        return event;
    }

    /**
     * The screen is set after the global information, on the same event object.
     */
    public static AnalyticsEvent typeEvent(TypeEnum type, ScreenEnum screen) {
        return typeEvent(type).screen(screen);
    }

    /**
     * shopIds goes in as a single string; the caller formats the list.
     */
    public static AnalyticsEvent categoriesSubscribed(String shopIds) {
        AnalyticsEvent event = typeEvent(TypeEnum.ONB_FOLLOWED_BY_CATEGORY);
        event.setShops(shopIds);
        return event;
    }

    public static AnalyticsEvent introShopsSubscribed(String shopIds) {
        AnalyticsEvent event = typeEvent(TypeEnum.ONB_FOLLOWED_SHOPS);
        event.setShops(shopIds);
        return event;
    }

    public static AnalyticsEvent rejectReservationConsent(Post post) {
        return withPost(typeEvent(TypeEnum.REJECTED_RESERVATIONS_CONSENT), post);
    }

    public static AnalyticsEvent subscribedShop(Shop shop, ScreenEnum screen) {
        return withShop(typeEvent(TypeEnum.SUBSCRIBED_SHOP, screen), shop);
    }

    public static AnalyticsEvent unsubscribedShop(Shop shop, ScreenEnum screen) {
        return withShop(typeEvent(TypeEnum.UNSUBSCRIBED_SHOP, screen), shop);
    }

    public static AnalyticsEvent subscribedToShopCategory(ShopCategory category, String shopIds, ScreenEnum screen) {
        AnalyticsEvent event = withCategory(typeEvent(TypeEnum.FOLLOWED_CATEGORY, screen), category);
        event.setShops(shopIds);
        return event;
    }

    public static AnalyticsEvent unsubscribedToShopCategory(ShopCategory category, String shopIds, ScreenEnum screen) {
        AnalyticsEvent event = withCategory(typeEvent(TypeEnum.UNFOLLOWED_CATEGORY, screen), category);
        event.setShops(shopIds);
        return event;
    }

    public static AnalyticsEvent collapseAll() {
        return typeEvent(TypeEnum.COLLAPSE_ALL_SHOPS);
    }

    public static AnalyticsEvent expandAll() {
        return typeEvent(TypeEnum.EXPAND_ALL_SHOPS);
    }

    public static AnalyticsEvent collapseCategory(ShopCategory category) {
        return withCategory(typeEvent(TypeEnum.COLLAPSED_CATEGORY), category);
    }

    public static AnalyticsEvent expandCategory(ShopCategory category) {
        return withCategory(typeEvent(TypeEnum.EXPANDED_CATEGORY), category);
    }

    /**
     * itemId holds the position that is passed in, not an object id.
     */
    public static AnalyticsEvent expandedRegionItem(int positionalIndex) {
        AnalyticsEvent event = typeEvent(TypeEnum.EXPANDED_REGION_ITEM);
        event.setItemId(positionalIndex);
        return event;
    }

    public static AnalyticsEvent collapsedRegionItem(int positionalIndex) {
        AnalyticsEvent event = typeEvent(TypeEnum.COLLAPSED_REGION_ITEM);
        event.setItemId(positionalIndex);
        return event;
    }

    public static AnalyticsEvent clickedSeeAll(Row row) {
        return withRow(typeEvent(TypeEnum.CLICKED_SEE_ALL), row);
    }

    /**
     * The row's id and type come from the row the item sits in, and the item's own id goes in
     * itemId.
     */
    public static AnalyticsEvent clickedRowItem(RowItem rowItem, Row fromRow) {
        AnalyticsEvent event = withRow(typeEvent(TypeEnum.CLICKED_ROW_ITEM), fromRow);
        event.setItemId(rowItem.getId());
        return event;
    }

    public static AnalyticsEvent savedInboxSettings(List<EventLogInboxFilter> inboxFilters) {
        AnalyticsEvent event = typeEvent(TypeEnum.SAVED_INBOX_SETTINGS);
        // TextUtils.join writes each filter's toString with commas between them, so filters A and
        // B give "A,B".
        event.setFilters(TextUtils.join(",", inboxFilters));
        return event;
    }

    public static AnalyticsEvent canceledRedemption(Reward reward) {
        return withReward(typeEvent(TypeEnum.CANCELED_REDEMPTION), reward);
    }

    public static AnalyticsEvent clickedPrizeCategory(Integer prizeCategoryId, String prizeCategoryName) {
        AnalyticsEvent event = typeEvent(TypeEnum.CLICKED_PRIZE_CATEGORY);
        event.setPrizeCategoryId(prizeCategoryId);
        event.setPrizeCategoryName(prizeCategoryName);
        return event;
    }

    public static AnalyticsEvent demographicsDoItLaterEvent() {
        return typeEvent(TypeEnum.ONB_DEMOGRAPHICS_DO_IT_LATER);
    }

    public static AnalyticsEvent demographicsClosedEvent() {
        return typeEvent(TypeEnum.ONB_DEMOGRAPHICS_CLOSE);
    }

    public static AnalyticsEvent demographicsSkipQuestionEvent(String question) {
        AnalyticsEvent event = typeEvent(TypeEnum.ONB_DEMOGRAPHICS_SKIP_QUESTION);
        event.setField(question);
        return event;
    }

    public static AnalyticsEvent clickReserveItemButton(PostScreenBundle bundle) {
        return withPost(typeEvent(TypeEnum.RESERVE_ITEM_BUTTON, bundle.getScreenEnum()), bundle.getPost());
    }

    public static AnalyticsEvent clickReserveItemBanner(PostScreenBundle bundle) {
        return withPost(typeEvent(TypeEnum.RESERVE_ITEM_BANNER, bundle.getScreenEnum()), bundle.getPost());
    }

    public static AnalyticsEvent clickedThirdPartyDataSharing(boolean enabled) {
        AnalyticsEvent event = typeEvent(TypeEnum.CLICKED_THIRD_PARTY_DATA);
        event.setAllowed(enabled);
        return event;
    }

    public static AnalyticsEvent logClickedDirections(String latitude, String longitude, Boolean transportOnly) {
        AnalyticsEvent event = typeEvent(TypeEnum.CLICKED_MAP_DIRECTIONS);
        // Latitude and longitude are joined with a comma into the location id, so "45.46" and
        // "9.19" give "45.46,9.19". String concatenation turns a null part into the text "null".
        event.setLocationId(latitude + "," + longitude);
        // Boolean.TRUE.equals treats null like false, so a null transportOnly reports "ALL"
        // instead of throwing.
        event.setDirection(Boolean.TRUE.equals(transportOnly) ? "TRANSPORT_ONLY" : "ALL");
        return event;
    }

    public static AnalyticsEvent logClickedDetails(String locationId, String locationName) {
        return withLocation(typeEvent(TypeEnum.CLICKED_MAP_DETAILS), locationId, locationName);
    }

    public static AnalyticsEvent logClickedLocationOnMap(String locationId, String locationName) {
        return withLocation(typeEvent(TypeEnum.CLICKED_LOCATION_ON_MAP), locationId, locationName);
    }

    public static AnalyticsEvent mapSearchQueryChange(String query) {
        AnalyticsEvent event = typeEvent(TypeEnum.MAP_SEARCH);
        event.setQuery(query);
        return event;
    }

    public static AnalyticsEvent mapSearchUserLocationClicked() {
        return typeEvent(TypeEnum.CLICKED_USER_LOCATION_SEARCH_RESULT);
    }

    public static AnalyticsEvent mapCategoryClicked(String name) {
        AnalyticsEvent event = typeEvent(TypeEnum.CLICKED_MAP_CATEGORY);
        event.setCategoryName(name);
        return event;
    }

    /**
     * resultTypeName goes into the content type and value goes into the location name.
     */
    public static AnalyticsEvent mapSearchResultClicked(String resultTypeName, String categoryName, String value) {
        AnalyticsEvent event = typeEvent(TypeEnum.CLICKED_LOCATION_SEARCH_RESULT);
        event.setContentType(resultTypeName);
        event.setCategoryName(categoryName);
        event.setLocationName(value);
        return event;
    }

    public static AnalyticsEvent searchButtonClicked(ScreenEnum screen) {
        return typeEvent(TypeEnum.CLICKED_SEARCH_BUTTON, screen);
    }

    /**
     * The result's position goes in itemId and the enum name of its type goes in contentType.
     */
    public static AnalyticsEvent searchResultClicked(int resultPosition, SearchResultType resultType, String query) {
        AnalyticsEvent event = typeEvent(TypeEnum.CLICKED_SEARCH_RESULT);
        event.setItemId(resultPosition);
        event.setContentType(resultType.name());
        event.setQuery(query);
        return event;
    }

    public static AnalyticsEvent skipEvent(SkipType skipType) {
        AnalyticsEvent event = typeEvent(TypeEnum.SKIPPED);
        event.setSkipType(skipType);
        return event;
    }

    public static AnalyticsEvent clickedFollowMoreShops() {
        return typeEvent(TypeEnum.CLICKED_FOLLOW_MORE_SHOPS);
    }

    public static AnalyticsEvent clickedActionTrigger(String action, ScreenEnum screen) {
        AnalyticsEvent event = typeEvent(TypeEnum.CLICKED_ACTION_TRIGGER, screen);
        event.setActionTriggerId(action);
        return event;
    }

    public static AnalyticsEvent floorClickedEvent(String floorName) {
        AnalyticsEvent event = typeEvent(TypeEnum.CLICKED_FLOOR);
        event.setFloor(floorName);
        return event;
    }

    /**
     * A shop reached from a campaign post.
     */
    public static AnalyticsEvent clickedToShop(Shop shop, Post campaign) {
        // withShop and withPost both run on one event, so it carries the ids and names of both the
        // shop and the campaign post.
        return withPost(withShop(typeEvent(TypeEnum.TO_SHOP_FROM_CAMPAIGN), shop), campaign);
    }

    public static AnalyticsEvent navigateEvent(Shop from, Shop to, NavDirection direction) {
        // The origin shop fills the ordinary shop fields and the destination fills the "To"
        // fields; the posts, events and rewards below split the same way.
        AnalyticsEvent event = withShop(navigated(TypeEnum.NAVIGATED_SHOP, direction), from);
        event.setShopIdTo(to.getId());
        event.setShopNameTo(to.getName());
        return event;
    }

    public static AnalyticsEvent navigateEvent(Post from, Post to, NavDirection direction) {
        AnalyticsEvent event = withPost(navigated(TypeEnum.NAVIGATED_POST, direction), from);
        event.setPostIdTo(to.getId());
        event.setPostNameTo(to.getName());
        return event;
    }

    public static AnalyticsEvent navigateEvent(Event from, Event to, NavDirection direction) {
        // Event has no with* helper, so fillEvent copies its id, name and start date instead.
        AnalyticsEvent event = navigated(TypeEnum.NAVIGATED_EVENT, direction);
        fillEvent(from, event);
        event.setEventIdTo(to.getId());
        event.setEventNameTo(to.getName());
        return event;
    }

    public static AnalyticsEvent navigateEvent(Reward from, Reward to, NavDirection direction) {
        AnalyticsEvent event = withReward(navigated(TypeEnum.NAVIGATED_PRIZE, direction), from);
        event.setPrizeIdTo(to.getId());
        // For rewards, the name fields take the reward's title.
        event.setPrizeNameTo(to.getTitle());
        return event;
    }

    public static AnalyticsEvent createBeaconViewEvent(int beaconId, int durationInSeconds) {
        // Unlike stopBeaconView, this takes its duration from the caller; no start time is looked
        // up or removed.
        return typeEvent(TypeEnum.VIEWED_BEACON).beaconId(beaconId).duration(durationInSeconds);
    }

    /**
     * Public, and also used by the builders in this class; the event's start date is what goes
     * into eventDate.
     */
    public static void fillEvent(Event event, AnalyticsEvent analyticsEvent) {
        analyticsEvent.setEventId(event.getId());
        analyticsEvent.setEventName(event.getName());
        analyticsEvent.setEventDate(event.getDateStart());
    }
    //endregion

    //region timed views
    public static void startTypeEvent(TypeEnum type) {
        // The key is "type:" followed by the enum's toString, so stopTypeEvent must be given the
        // same type to find it.
        start("type:" + type);
    }

    public static AnalyticsEvent stopTypeEvent(TypeEnum type) {
        // typeEvent runs before stop, so the timestamp is taken at the stop, while the duration
        // counts back to the start.
        return stop("type:" + type, typeEvent(type));
    }

    public static void startView(ScreenEnum screen) {
        start("screen:" + screen);
    }

    public static AnalyticsEvent stopView(ScreenEnum screen) {
        // Shares the "screen:" key with startView(ScreenEnum); the event is always VIEWED_SCREEN
        // with that screen set.
        return stop("screen:" + screen, typeEvent(TypeEnum.VIEWED_SCREEN, screen));
    }

    public static AnalyticsEvent stopView(ScreenEnum screen, RowType rowType, int position) {
        // stopView has already removed the start time, so the row type and the position in itemId
        // are only added fields.
        AnalyticsEvent event = stopView(screen);
        event.setRowType(rowType);
        event.setItemId(position);
        return event;
    }

    /**
     * A demographics page, named by its question.
     */
    public static void startView(String name) {
        // The name is both part of the key and, at the stop, the event's field, so
        // startView("Age") is closed only by stopView("Age").
        start("demographics:" + name);
    }

    public static AnalyticsEvent stopView(String name) {
        AnalyticsEvent event = typeEvent(TypeEnum.ONB_DEMOGRAPHICS);
        event.setField(name);
        return stop("demographics:" + name, event);
    }

    public static void startSingle(Shop shop, ScreenEnum screen) {
        // The key joins the shop id and the screen, as in "shop:12:" followed by the screen, so
        // the same shop timed on two screens keeps two separate start times.
        start("shop:" + shop.getId() + ":" + screen);
    }

    public static AnalyticsEvent stopSingle(Shop shop, ScreenEnum screen) {
        return stop("shop:" + shop.getId() + ":" + screen, withShop(typeEvent(TypeEnum.VIEWED_SCREEN, screen), shop));
    }

    public static void startView(Post post) {
        start("post:" + post.getId());
    }

    public static AnalyticsEvent stopView(Post post) {
        return stop("post:" + post.getId(), withPost(typeEvent(TypeEnum.VIEWED_POST), post));
    }

    public static void startSingle(Post post) {
        // Uses the same "post:" key as startView(Post), so either start call pairs with
        // stopView(Post) or with stopSingle(Post).
        startView(post);
    }

    public static AnalyticsEvent stopSingle(Post post) {
        // Sets the screen after stopView has built the event; the VIEWED_POST event from stopView
        // has no screen of its own.
        return stopView(post).screen(ScreenEnum.POST);
    }

    public static void startPostDetailView() {
        // One fixed key serves all posts. A second start before a stop overwrites the first start
        // time, and the post given to the stop only supplies the event's fields.
        start("post detail");
    }

    public static AnalyticsEvent stopPostDetailView(Post post) {
        return stop("post detail", withPost(typeEvent(TypeEnum.VIEWED_POST, ScreenEnum.POST), post));
    }

    public static void startView(Event event) {
        start("event:" + event.getId());
    }

    public static AnalyticsEvent stopView(Event event, ScreenEnum screen) {
        AnalyticsEvent analyticsEvent = typeEvent(TypeEnum.VIEWED_EVENT, screen);
        fillEvent(event, analyticsEvent);
        // The event's fields are filled before stop runs, and stop only adds the duration.
        return stop("event:" + event.getId(), analyticsEvent);
    }

    public static void startView(MovieItem movie) {
        start("film:" + movie.getFilmId());
    }

    public static AnalyticsEvent stopView(MovieItem movie, ScreenEnum screen) {
        AnalyticsEvent event = typeEvent(TypeEnum.VIEWED_CINEMA_FILM, screen);
        event.setFilmId(movie.getFilmId());
        event.setFilmName(movie.getTitle());
        // Keyed by film id, matching startView(MovieItem).
        return stop("film:" + movie.getFilmId(), event);
    }

    public static void startBeaconView(Beacon beacon) {
        start("beacon:" + beacon.getId());
    }

    public static AnalyticsEvent stopBeaconView(Beacon beacon) {
        // The beacon id appears both in the key and in the event.
        return stop("beacon:" + beacon.getId(), typeEvent(TypeEnum.VIEWED_BEACON).beaconId(beacon.getId()));
    }

    public static void startView(RowItem rowItem) {
        // The key holds the runtime class's simple name and the id, so a RowItem.Post and a
        // RowItem.Reward that share id 7 get "row item:Post:7" and "row item:Reward:7" and are
        // timed apart. The stop overloads rebuild this key through stopRowItem.
        start("row item:" + rowItem.getClass().getSimpleName() + ":" + rowItem.getId());
    }

    public static AnalyticsEvent stopView(RowItem.Post post, Row row) {
        // withRow runs after the stop and adds the row's id and type to the timed event.
        return withRow(stopView(post), row);
    }

    public static AnalyticsEvent stopView(RowItem.Post post, ScreenEnum screen) {
        return stopView(post).screen(screen);
    }

    public static AnalyticsEvent stopView(RowItem.Activity activity, Row row) {
        AnalyticsEvent event = typeEvent(TypeEnum.VIEWED_EVENT);
        event.setEventId(activity.getId());
        event.setEventName(activity.getName());
        event.setEventDate(activity.getDate());
        // The activity's fields are copied by hand because it is a RowItem, not an SDK Event, so
        // fillEvent cannot take it.
        return withRow(stopRowItem(activity, event), row);
    }

    public static AnalyticsEvent stopView(RowItem.Reward reward, Row row) {
        return withRow(stopView(reward), row);
    }

    public static AnalyticsEvent stopView(RowItem.Reward reward, ScreenEnum screen) {
        return stopView(reward).screen(screen);
    }

    public static AnalyticsEvent stopView(RowItem.Film film, Row row) {
        AnalyticsEvent event = typeEvent(TypeEnum.VIEWED_CINEMA_FILM);
        event.setFilmId(film.getId());
        event.setFilmName(film.getTitle());
        return withRow(stopRowItem(film, event), row);
    }

    public static AnalyticsEvent stopView(RowItem.ExtraShops shop) {
        // VIEWED_SCREEN with the shop's fields but no screen set; the two-argument overload adds
        // only the row.
        AnalyticsEvent event = typeEvent(TypeEnum.VIEWED_SCREEN).shopId(shop.getId()).shopName(shop.getName());
        return stopRowItem(shop, event);
    }

    public static AnalyticsEvent stopView(RowItem.ExtraShops shop, Row row) {
        return withRow(stopView(shop), row);
    }

    /**
     * Private: the public overloads wrap this one with a row or a screen.
     */
    private static AnalyticsEvent stopView(RowItem.Post post) {
        return stopRowItem(post, typeEvent(TypeEnum.VIEWED_POST).postId(post.getId()).postName(post.getName()));
    }

    private static AnalyticsEvent stopView(RowItem.Reward reward) {
        return stopRowItem(reward, typeEvent(TypeEnum.VIEWED_PRIZE).prizeId(reward.getId()).prizeName(reward.getName()));
    }

    private static AnalyticsEvent stopRowItem(RowItem rowItem, AnalyticsEvent event) {
        // Must build exactly the key that startView(RowItem) builds; if either side changes its
        // format, every row-item duration stays at 0.
        return stop("row item:" + rowItem.getClass().getSimpleName() + ":" + rowItem.getId(), event);
    }

    /**
     * start and stop both synchronize on the class, so calls from several threads do not corrupt
     * the plain HashMap.
     */
    private static synchronized void start(String key) {
        // Wall-clock milliseconds; a repeated start with the same key replaces the earlier time.
        startTimes.put(key, System.currentTimeMillis());
    }

    private static synchronized AnalyticsEvent stop(String key, AnalyticsEvent event) {
        // remove rather than get, so the start is used up: a second stop with the same key finds
        // null and reports 0 seconds.
        Long start = startTimes.remove(key);
        // TimeHelper turns the millisecond span between the start and now into an int count of
        // seconds.
        int seconds = start == null ? 0 : TimeHelper.Companion.getMillisecondsDifferenceInSeconds(start, System.currentTimeMillis());
        return event.duration(seconds);
    }
    //endregion

    //region fields of the objects
    private static AnalyticsEvent navigated(TypeEnum type, NavDirection direction) {
        AnalyticsEvent event = typeEvent(type);
        // The direction is stored by its enum name.
        event.setDirection(direction.name());
        return event;
    }

    private static AnalyticsEvent withPost(AnalyticsEvent event, Post post) {
        return event.postId(post.getId()).postName(post.getName());
    }

    private static AnalyticsEvent withShop(AnalyticsEvent event, Shop shop) {
        return event.shopId(shop.getId()).shopName(shop.getName());
    }

    private static AnalyticsEvent withReward(AnalyticsEvent event, Reward reward) {
        // For rewards, the title goes into the prize name.
        return event.prizeId(reward.getId()).prizeName(reward.getTitle());
    }

    private static AnalyticsEvent withCategory(AnalyticsEvent event, ShopCategory category) {
        event.setCategoryId(category.getId());
        event.setCategoryName(category.getName());
        return event;
    }

    private static AnalyticsEvent withRow(AnalyticsEvent event, Row row) {
        event.setRowId(row.getId());
        // The row type is written here as well as by stopView(screen, rowType, position), so both
        // fill the same field.
        event.setRowType(row.getRowType());
        return event;
    }

    private static AnalyticsEvent withLocation(AnalyticsEvent event, String locationId, String locationName) {
        event.setLocationId(locationId);
        event.setLocationName(locationName);
        return event;
    }
    //endregion
}
