/*
 * A Realm-persisted analytics record whose fields Gson reads and writes under the key names given
 * in each @SerializedName. Callers fill it in either with the fluent methods, which assign a field
 * and return this so calls chain, or with the void set methods; both kinds write the same fields,
 * so the last call wins. Values taken from the nested enums, and from RowType, are stored as plain
 * Strings. The getters for screen, type and shopDetail turn that text back into constants with
 * valueOf, while every other getter returns the stored value unchanged. The constructor presets
 * platform, and timestamp is formatted into text when it is set.
 */
package it.quanolio.shopping.util.events;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import it.quanolio.androidsdk.util.QuanolioTime;
import it.quanolio.shopping.api.model.rows.RowType;

import java.util.Calendar;
import java.util.Date;

/**
 * Every field except locationEnabled is a boxed type or a String, so an unset value stays null. A
 * Gson instance without serializeNulls leaves null fields out of its JSON. locationEnabled is a
 * primitive boolean, so it always has a value and is false until something sets it.
 */
public class AnalyticsEvent extends RealmObject {

    @SerializedName("action_trigger_id") private String actionTriggerId;
    @SerializedName("allowed") private Boolean allowed;
    /**
     * The key names mix upper-case keys (APP_VERSION, BEACON_ID, DURATION, LOGGED_IN and others)
     * with lower snake-case keys. Gson uses each name exactly as written, so changing the letter
     * case of any annotation changes the key that is produced and the key that is matched when
     * reading.
     */
    @SerializedName("APP_VERSION") private String appVersion;
    @SerializedName("BEACON_ID") private Integer beaconId;
    @SerializedName("BLUETOOTH_ENABLED") private Boolean bluetoothEnabled;
    @SerializedName("categories") private String categories;
    @SerializedName("category_id") private Integer categoryId;
    @SerializedName("category_name") private String categoryName;
    @SerializedName("content_id") private Integer contentId;
    @SerializedName("content_type") private String contentType;
    @SerializedName("day_date") private String dayDate;
    @SerializedName("device_name") private String deviceName;
    @SerializedName("DEVICE_SUPPORTED") private Boolean deviceSupported;
    @SerializedName("direction") private String direction;
    @SerializedName("DURATION") private Integer duration;
    @SerializedName("event_date") private String eventDate;
    @SerializedName("event_id") private Integer eventId;
    @SerializedName("event_id_to") private Integer eventIdTo;
    @SerializedName("event_name") private String eventName;
    @SerializedName("event_name_to") private String eventNameTo;
    @SerializedName("field") private String field;
    @SerializedName("film_id") private Integer filmId;
    @SerializedName("film_name") private String filmName;
    @SerializedName("filters") private String filters;
    @SerializedName("floor") private String floor;
    /**
     * Although the field is marked deprecated, it is still written by the fluent fromList and by
     * setFromList and read by getFromList, and none of those three methods carries the annotation.
     */
    @SerializedName("FROM_LIST") @Deprecated private Boolean fromList;
    @SerializedName("guest_id") private Integer guestId;
    @SerializedName("has_user_location") private Boolean hasUserLocation;
    @SerializedName("item_id") private Integer itemId;
    /**
     * Holds the value text of a PostListEnum constant, for example "FAVORITES". It is written only
     * through list(PostListEnum) or setList(PostListEnum), and getList hands the text back without
     * converting it to the enum.
     */
    @SerializedName("list") @Deprecated private String list;
    @SerializedName("LOCATION_ALLOWED") private Boolean locationAllowed;
    /**
     * Being a primitive, this field cannot express "unknown". An event that never calls
     * locationEnabled or setLocationEnabled still records false, unlike LOCATION_ALLOWED beside
     * it, which stays null.
     */
    @SerializedName("LOCATION_ENABLED") private boolean locationEnabled;
    @SerializedName("location_id") private String locationId;
    @SerializedName("location_name") private String locationName;
    @SerializedName("LOGGED_IN") private Boolean loggedIn;
    @SerializedName("notifications_allowed") private Boolean notificationsAllowed;
    /**
     * Holds RowType.getSerializedName() of the row the content was opened from, as set by
     * setOpenedFrom. getOpenedFrom returns this text, not a RowType.
     */
    @SerializedName("opened_from") private String openedFrom;
    @SerializedName("OS_VERSION") private String osVersion;
    @SerializedName("platform") private String platform;
    @SerializedName("post_id") private Integer postId;
    @SerializedName("post_id_to") private Integer postIdTo;
    @SerializedName("post_ids") private String postIds;
    @SerializedName("post_name") private String postName;
    @SerializedName("post_name_to") private String postNameTo;
    @SerializedName("prize_category_id") private Integer prizeCategoryId;
    @SerializedName("prize_category_name") private String prizeCategoryName;
    @SerializedName("prize_id") private Integer prizeId;
    @SerializedName("prize_id_to") private Integer prizeIdTo;
    @SerializedName("prize_name") private String prizeName;
    @SerializedName("prize_name_to") private String prizeNameTo;
    @SerializedName("query") private String query;
    @SerializedName("region_id") private Integer regionId;
    @SerializedName("row_id") private Integer rowId;
    /**
     * Like openedFrom, this stores RowType.getSerializedName() text and is returned as that text
     * by getRowType.
     */
    @SerializedName("row_type") private String rowType;
    /**
     * Holds the value of a ScreenEnum constant. setScreen(String) stores any text unchecked, but
     * getScreen passes the field to ScreenEnum.valueOf. Text that is not a constant name therefore
     * throws IllegalArgumentException when read, and a never-set screen throws
     * NullPointerException.
     */
    @SerializedName("screen") private String screen;
    /**
     * Holds a DetailEnum value such as "PHONE". getShopDetail converts it back with valueOf, so
     * reading an event whose shopDetail was never set throws NullPointerException.
     */
    @SerializedName("shop_detail") private String shopDetail;
    @SerializedName("shop_id") private Integer shopId;
    @SerializedName("shop_id_to") private Integer shopIdTo;
    @SerializedName("shop_name") private String shopName;
    @SerializedName("shop_name_to") private String shopNameTo;
    @SerializedName("shops") private String shops;
    /**
     * Holds SkipType text. It can be set from a SkipType constant or from any raw String, and
     * getSkipType returns it as a String without checking it against the enum.
     */
    @SerializedName("skip_type") private String skipType;
    @SerializedName("skipped") private String skipped;
    /**
     * Holds the formatted text produced by setTimestamp, not a Date. Any ordering or comparison of
     * events by time must therefore parse this string.
     */
    @SerializedName("timestamp") private String timestamp;
    /**
     * Holds the value of a TypeEnum constant. getType converts it with TypeEnum.valueOf, so the
     * text must match a constant name exactly, letter case included.
     */
    @SerializedName("type") private String type;
    @SerializedName("updated_fields") private String updatedFields;

    public enum DetailEnum  {
        @SerializedName("EMAIL") EMAIL("EMAIL"),
        @SerializedName("FACEBOOK") FACEBOOK("FACEBOOK"),
        @SerializedName("HOURS") HOURS("HOURS"),
        @SerializedName("WEB") WEB("WEB"),
        @SerializedName("PHONE") PHONE("PHONE");

        private final String value;
        /**
         * Every constant passes a non-null literal, so value is never null for the constants
         * declared here.
         */
        private DetailEnum(String id) { value = id; }
        /**
         * String.valueOf keeps toString from throwing; with the literals above it simply returns
         * value, for example "WEB" for WEB.
         */
        @Override public String toString() { return String.valueOf(value); }
    }

    /**
     * This enum has a single constant and uses the same value-equals-name pattern. Its toString
     * yields "SHOW_CNC_ONLY".
     */
    public enum EventLogInboxFilter  {
        @SerializedName("SHOW_CNC_ONLY") SHOW_CNC_ONLY("SHOW_CNC_ONLY");

        private final String value;
        private EventLogInboxFilter(String id) { value = id; }
        @Override public String toString() { return String.valueOf(value); }
    }

    /**
     * The value of this enum feeds the deprecated list field through list(...) and setList(...).
     */
    public enum PostListEnum  {
        @SerializedName("ALL") ALL("ALL"),
        @SerializedName("FAVORITES") FAVORITES("FAVORITES");

        private final String value;
        private PostListEnum(String id) { value = id; }
        @Override public String toString() { return String.valueOf(value); }
    }

    /**
     * getScreen reads the stored text back through valueOf on this enum. Removing or renaming a
     * constant would therefore make getScreen throw for any event that still holds the old text.
     */
    public enum ScreenEnum {
        @SerializedName("HOME_INBOX") HOME_INBOX("HOME_INBOX"),
        @SerializedName("PARKING") PARKING("PARKING"),
        @SerializedName("EVENT") EVENT("EVENT"),
        @SerializedName("HOME_EVENTS") HOME_EVENTS("HOME_EVENTS"),
        @SerializedName("HOME_CINEMA") HOME_CINEMA("HOME_CINEMA"),
        @SerializedName("SHOPS") SHOPS("SHOPS"),
        @SerializedName("SHOP") SHOP("SHOP"),
        @SerializedName("SHOP_POSTS") SHOP_POSTS("SHOP_POSTS"),
        @SerializedName("PRIZES") PRIZES("PRIZES"),
        @SerializedName("PROFILE_SETTINGS") PROFILE_SETTINGS("PROFILE_SETTINGS"),
        @SerializedName("TRANSACTIONS") TRANSACTIONS("TRANSACTIONS"),
        @SerializedName("PRIZE") PRIZE("PRIZE"),
        @SerializedName("POST") POST("POST"),
        @SerializedName("POSTS") POSTS("POSTS"),
        @SerializedName("MORE") MORE("MORE"),
        @SerializedName("INTRO_SLIDES") INTRO_SLIDES("INTRO_SLIDES"),
        @SerializedName("FOLLOW_SHOP_CATEGORIES") FOLLOW_SHOP_CATEGORIES("FOLLOW_SHOP_CATEGORIES"),
        @SerializedName("CNC_SLIDES") CNC_SLIDES("CNC_SLIDES"),
        @SerializedName("SEARCH") SEARCH("SEARCH"),
        @SerializedName("ALLOW_THIRD_PARTY_DATA") ALLOW_THIRD_PARTY_DATA("ALLOW_THIRD_PARTY_DATA"),
        @SerializedName("HOME") HOME("HOME"),
        @SerializedName("EVENTS") EVENTS("EVENTS"),
        @SerializedName("FILMS") FILMS("FILMS"),
        @SerializedName("FOLLOW_MORE_SHOPS") FOLLOW_MORE_SHOPS("FOLLOW_MORE_SHOPS"),
        @SerializedName("MAP") MAP("MAP"),
        @SerializedName("SCANNER") SCANNER("SCANNER"),
        @SerializedName("LOCATIONS") LOCATIONS("LOCATIONS");

        private final String value;
        private ScreenEnum(String id) { value = id; }
        @Override public String toString() { return String.valueOf(value); }
    }

    /**
     * These values are written into skipType by setSkipType(SkipType). That is the only conversion
     * this class makes from the enum, since getSkipType returns a String.
     */
    public enum SkipType {
        @SerializedName("SHOP_FOLLOW") SHOP_FOLLOW("SHOP_FOLLOW"),
        @SerializedName("LOCATION_ON_PRIZES") LOCATION_ON_PRIZES("LOCATION_ON_PRIZES"),
        @SerializedName("LOCATION_ON_INBOX") LOCATION_ON_INBOX("LOCATION_ON_INBOX"),
        @SerializedName("CNC") CNC("CNC"),
        @SerializedName("OFFERS_AND_NEWS") OFFERS_AND_NEWS("OFFERS_AND_NEWS"),
        @SerializedName("AUTHENTICATION") AUTHENTICATION("AUTHENTICATION");

        private final String value;
        private SkipType(String id) { value = id; }
        @Override public String toString() { return String.valueOf(value); }
    }


    /**
     * These values are written into the type field, which getType turns back into a constant. The
     * same rule as ScreenEnum holds: a constant's value must stay equal to its name for that read
     * to succeed.
     */
    public enum TypeEnum {
        @SerializedName("APP_START") APP_START("APP_START"),
        @SerializedName("VIEWED_SCREEN") VIEWED_SCREEN("VIEWED_SCREEN"),
        @SerializedName("ACCEPTED_PARKING_CONSENT") ACCEPTED_PARKING_CONSENT("ACCEPTED_PARKING_CONSENT"),
        @SerializedName("DECLINED_PARKING_CONSENT") DECLINED_PARKING_CONSENT("DECLINED_PARKING_CONSENT"),
        @SerializedName("VIEWED_CINEMA_FILM") VIEWED_CINEMA_FILM("VIEWED_CINEMA_FILM"),
        @SerializedName("VIEWED_POST") VIEWED_POST("VIEWED_POST"),
        @SerializedName("CLICKED_SEARCH_RESULT") CLICKED_SEARCH_RESULT("CLICKED_SEARCH_RESULT"),
        @SerializedName("CLICKED_MALL_SELECTOR") CLICKED_MALL_SELECTOR("CLICKED_MALL_SELECTOR"),
        @SerializedName("CLICKED_LOCATION_SEARCH_RESULT") CLICKED_LOCATION_SEARCH_RESULT("CLICKED_LOCATION_SEARCH_RESULT"),
        @SerializedName("CLICKED_USER_LOCATION_SEARCH_RESULT") CLICKED_USER_LOCATION_SEARCH_RESULT("CLICKED_USER_LOCATION_SEARCH_RESULT"),
        @SerializedName("CLICKED_MAP_CATEGORY") CLICKED_MAP_CATEGORY("CLICKED_MAP_CATEGORY"),
        @SerializedName("CLICKED_MAP_DIRECTIONS") CLICKED_MAP_DIRECTIONS("CLICKED_MAP_DIRECTIONS"),
        @SerializedName("CLICKED_MAP_DETAILS") CLICKED_MAP_DETAILS("CLICKED_MAP_DETAILS"),
        @SerializedName("CLICKED_LOCATION_ON_MAP") CLICKED_LOCATION_ON_MAP("CLICKED_LOCATION_ON_MAP"),
        @SerializedName("MAP_SEARCH") MAP_SEARCH("MAP_SEARCH"),
        @SerializedName("CLICKED_PRIZE_CATEGORY") CLICKED_PRIZE_CATEGORY("CLICKED_PRIZE_CATEGORY"),
        @SerializedName("CLICKED_SEARCH_BUTTON") CLICKED_SEARCH_BUTTON("CLICKED_SEARCH_BUTTON"),
        @SerializedName("CLICKED_MORE_POINTS_AND_PRIZES") CLICKED_MORE_POINTS_AND_PRIZES("CLICKED_MORE_POINTS_AND_PRIZES"),
        @SerializedName("CLICKED_POINT_CARD_CLOSE") CLICKED_POINT_CARD_CLOSE("CLICKED_POINT_CARD_CLOSE"),
        @SerializedName("CLICKED_PARKING_BUTTON") CLICKED_PARKING_BUTTON("CLICKED_PARKING_BUTTON"),
        @SerializedName("CLICKED_POINT_CARD_TODAY_STATUS") CLICKED_POINT_CARD_TODAY_STATUS("CLICKED_POINT_CARD_TODAY_STATUS"),
        @SerializedName("CLICKED_POINT_CARD_WEEKLY_STATUS") CLICKED_POINT_CARD_WEEKLY_STATUS("CLICKED_POINT_CARD_WEEKLY_STATUS"),
        @SerializedName("VIEWED_EVENT") VIEWED_EVENT("VIEWED_EVENT"),
        @SerializedName("VIEWED_PRIZE") VIEWED_PRIZE("VIEWED_PRIZE"),
        @SerializedName("CLICKED_FIND_MALL") CLICKED_FIND_MALL("CLICKED_FIND_MALL"),
        @SerializedName("CLICKED_PARKING") CLICKED_PARKING("CLICKED_PARKING"),
        @SerializedName("CLICKED_CONTACT") CLICKED_CONTACT("CLICKED_CONTACT"),
        @SerializedName("CLICKED_OTHER") CLICKED_OTHER("CLICKED_OTHER"),
        @SerializedName("ADDED_EVENT_REMINDER") ADDED_EVENT_REMINDER("ADDED_EVENT_REMINDER"),
        @SerializedName("REMOVED_EVENT_REMINDER") REMOVED_EVENT_REMINDER("REMOVED_EVENT_REMINDER"),
        @SerializedName("CLICKED_POINT_CARD_INFO") CLICKED_POINT_CARD_INFO("CLICKED_POINT_CARD_INFO"),
        @SerializedName("CLICKED_HOW_TO_EARN_POINTS") CLICKED_HOW_TO_EARN_POINTS("CLICKED_HOW_TO_EARN_POINTS"),
        @SerializedName("CLICKED_HOW_TO_REDEEM_PRIZES") CLICKED_HOW_TO_REDEEM_PRIZES("CLICKED_HOW_TO_REDEEM_PRIZES"),
        @SerializedName("REMOVED_POST") REMOVED_POST("REMOVED_POST"),
        @SerializedName("REMOVED_ALL_POSTS") REMOVED_ALL_POSTS("REMOVED_ALL_POSTS"),
        @SerializedName("SUBSCRIBED_SHOP") SUBSCRIBED_SHOP("SUBSCRIBED_SHOP"),
        @SerializedName("UNSUBSCRIBED_SHOP") UNSUBSCRIBED_SHOP("UNSUBSCRIBED_SHOP"),
        @SerializedName("FOLLOWED_CATEGORY") FOLLOWED_CATEGORY("FOLLOWED_CATEGORY"),
        @SerializedName("UNFOLLOWED_CATEGORY") UNFOLLOWED_CATEGORY("UNFOLLOWED_CATEGORY"),
        @SerializedName("COLLAPSED_CATEGORY") COLLAPSED_CATEGORY("COLLAPSED_CATEGORY"),
        @SerializedName("EXPANDED_CATEGORY") EXPANDED_CATEGORY("EXPANDED_CATEGORY"),
        @SerializedName("EXPANDED_REGION_ITEM") EXPANDED_REGION_ITEM("EXPANDED_REGION_ITEM"),
        @SerializedName("COLLAPSED_REGION_ITEM") COLLAPSED_REGION_ITEM("COLLAPSED_REGION_ITEM"),
        @SerializedName("COLLAPSE_ALL_SHOPS") COLLAPSE_ALL_SHOPS("COLLAPSE_ALL_SHOPS"),
        @SerializedName("EXPAND_ALL_SHOPS") EXPAND_ALL_SHOPS("EXPAND_ALL_SHOPS"),
        @SerializedName("CLICKED_SHOP_DETAIL") CLICKED_SHOP_DETAIL("CLICKED_SHOP_DETAIL"),
        @SerializedName("CLICKED_CINEMA_FILM") CLICKED_CINEMA_FILM("CLICKED_CINEMA_FILM"),
        @SerializedName("CLICKED_CINEMA_DAY") CLICKED_CINEMA_DAY("CLICKED_CINEMA_DAY"),
        @SerializedName("CLICKED_PRIVACY") CLICKED_PRIVACY("CLICKED_PRIVACY"),
        @SerializedName("CLICKED_READ_PRIVACY_LEGAL") CLICKED_READ_PRIVACY_LEGAL("CLICKED_READ_PRIVACY_LEGAL"),
        @SerializedName("CLICKED_POINT_HISTORY") CLICKED_POINT_HISTORY("CLICKED_POINT_HISTORY"),
        @SerializedName("CLICKED_REQUEST_ARCHIVE") CLICKED_REQUEST_ARCHIVE("CLICKED_REQUEST_ARCHIVE"),
        @SerializedName("CLICKED_REQUEST_ARCHIVE_SEND") CLICKED_REQUEST_ARCHIVE_SEND("CLICKED_REQUEST_ARCHIVE_SEND"),
        @SerializedName("CLICKED_DELETE_PROFILE") CLICKED_DELETE_PROFILE("CLICKED_DELETE_PROFILE"),
        @SerializedName("CLICKED_SCAN_CODE") CLICKED_SCAN_CODE("CLICKED_SCAN_CODE"),
        @SerializedName("CLICKED_CHECKIN_BUTTON") CLICKED_CHECKIN_BUTTON("CLICKED_CHECKIN_BUTTON"),
        @SerializedName("CLICKED_SHOP_NAME") CLICKED_SHOP_NAME("CLICKED_SHOP_NAME"),
        @SerializedName("CLICKED_PROFILE_SETTINGS") CLICKED_PROFILE_SETTINGS("CLICKED_PROFILE_SETTINGS"),
        @SerializedName("CHECKIN_BUTTON_SUCCEEDED") CHECKIN_BUTTON_SUCCEEDED("CHECKIN_BUTTON_SUCCEEDED"),
        @SerializedName("CHECKIN_BUTTON_TIMED_OUT") CHECKIN_BUTTON_TIMED_OUT("CHECKIN_BUTTON_TIMED_OUT"),
        @SerializedName("CLICKED_TOS") CLICKED_TOS("CLICKED_TOS"),
        @SerializedName("CLICKED_SUPPORT_DIALOG") CLICKED_SUPPORT_DIALOG("CLICKED_SUPPORT_DIALOG"),
        @SerializedName("TO_SHOP_FROM_CAMPAIGN") TO_SHOP_FROM_CAMPAIGN("TO_SHOP_FROM_CAMPAIGN"),
        @SerializedName("CLICKED_SEND_MAIL") CLICKED_SEND_MAIL("CLICKED_SEND_MAIL"),
        @SerializedName("LOGGED_IN") LOGGED_IN("LOGGED_IN"),
        @SerializedName("CLICKED_SEE_ALL") CLICKED_SEE_ALL("CLICKED_SEE_ALL"),
        @SerializedName("CLICKED_ROW_ITEM") CLICKED_ROW_ITEM("CLICKED_ROW_ITEM"),
        @SerializedName("LOGGED_OUT") LOGGED_OUT("LOGGED_OUT"),
        @SerializedName("INVALID_SESSION_SIGNED_OUT") INVALID_SESSION_SIGNED_OUT("INVALID_SESSION_SIGNED_OUT"),
        @SerializedName("DISMISSED_PRIVACY_AGREEMENT") DISMISSED_PRIVACY_AGREEMENT("DISMISSED_PRIVACY_AGREEMENT"),
        @SerializedName("POINT_CARD_CLOSED") POINT_CARD_CLOSED("POINT_CARD_CLOSED"),
        @SerializedName("RATING_SHOWN") RATING_SHOWN("RATING_SHOWN"),
        @SerializedName("CANCELED_REDEMPTION") CANCELED_REDEMPTION("CANCELED_REDEMPTION"),
        @SerializedName("ONB_FOLLOWED_BY_CATEGORY") ONB_FOLLOWED_BY_CATEGORY("ONB_FOLLOWED_BY_CATEGORY"),
        @SerializedName("ONB_FOLLOWED_SHOPS") ONB_FOLLOWED_SHOPS("ONB_FOLLOWED_SHOPS"),
        @SerializedName("VIEWED_BEACON") VIEWED_BEACON("VIEWED_BEACON"),
        @SerializedName("SHOW_RESERVATIONS_INTRO_ONBOARDING") SHOW_RESERVATIONS_INTRO_ONBOARDING("SHOW_RESERVATIONS_INTRO_ONBOARDING"),
        @SerializedName("SHOW_RESERVATIONS_INTRO_LIST") SHOW_RESERVATIONS_INTRO_LIST("SHOW_RESERVATIONS_INTRO_LIST"),
        @SerializedName("RESERVE_ITEM_BANNER") RESERVE_ITEM_BANNER("RESERVE_ITEM_BANNER"),
        @SerializedName("RESERVE_ITEM_BUTTON") RESERVE_ITEM_BUTTON("RESERVE_ITEM_BUTTON"),
        @SerializedName("REJECTED_RESERVATIONS_CONSENT") REJECTED_RESERVATIONS_CONSENT("REJECTED_RESERVATIONS_CONSENT"),
        @SerializedName("SAVED_INBOX_SETTINGS") SAVED_INBOX_SETTINGS("SAVED_INBOX_SETTINGS"),
        @SerializedName("NAVIGATED_EVENT") NAVIGATED_EVENT("NAVIGATED_EVENT"),
        @SerializedName("NAVIGATED_POST") NAVIGATED_POST("NAVIGATED_POST"),
        @SerializedName("NAVIGATED_PRIZE") NAVIGATED_PRIZE("NAVIGATED_PRIZE"),
        @SerializedName("NAVIGATED_SHOP") NAVIGATED_SHOP("NAVIGATED_SHOP"),
        @SerializedName("FILTERED_SHOPS") FILTERED_SHOPS("FILTERED_SHOPS"),
        @SerializedName("SAVED_PROFILE") SAVED_PROFILE("SAVED_PROFILE"),
        /**
         * The constant is deprecated but still declared. Because of that, getType can still decode
         * any event whose type field holds this text, instead of throwing
         * IllegalArgumentException.
         */
        @SerializedName("FIND_SHOP_FROM_CAMPAIGN") @Deprecated FIND_SHOP_FROM_CAMPAIGN("FIND_SHOP_FROM_CAMPAIGN"),
        @SerializedName("ONB_DEMOGRAPHICS") ONB_DEMOGRAPHICS("ONB_DEMOGRAPHICS"),
        @SerializedName("ONB_DEMOGRAPHICS_CLOSE") ONB_DEMOGRAPHICS_CLOSE("ONB_DEMOGRAPHICS_CLOSE"),
        @SerializedName("ONB_DEMOGRAPHICS_DO_IT_LATER") ONB_DEMOGRAPHICS_DO_IT_LATER("ONB_DEMOGRAPHICS_DO_IT_LATER"),
        @SerializedName("ONB_DEMOGRAPHICS_SKIP_QUESTION") ONB_DEMOGRAPHICS_SKIP_QUESTION("ONB_DEMOGRAPHICS_SKIP_QUESTION"),
        @SerializedName("CLICKED_THIRD_PARTY_DATA") CLICKED_THIRD_PARTY_DATA("CLICKED_THIRD_PARTY_DATA"),
        @SerializedName("SKIPPED") SKIPPED("SKIPPED"),
        @SerializedName("CLICKED_FOLLOW_MORE_SHOPS") CLICKED_FOLLOW_MORE_SHOPS("CLICKED_FOLLOW_MORE_SHOPS"),
        @SerializedName("CLICKED_FLOOR") CLICKED_FLOOR("CLICKED_FLOOR"),
        @SerializedName("CLICKED_MY_LOCATION") CLICKED_MY_LOCATION("CLICKED_MY_LOCATION"),
        @SerializedName("CLICKED_RETRY_QR_SCAN") CLICKED_RETRY_QR_SCAN("CLICKED_RETRY_QR_SCAN"),
        @SerializedName("CLICKED_WHERE_TO_FIND_CODE") CLICKED_WHERE_TO_FIND_CODE("CLICKED_WHERE_TO_FIND_CODE"),
        @SerializedName("CLICKED_ADJUST_ROUTE") CLICKED_ADJUST_ROUTE("CLICKED_ADJUST_ROUTE"),
        @SerializedName("VIEWED_ADJUST_ROUTE") VIEWED_ADJUST_ROUTE("VIEWED_ADJUST_ROUTE"),
        @SerializedName("VIEWED_ROUTE_DETAILS") VIEWED_ROUTE_DETAILS("VIEWED_ROUTE_DETAILS"),
        @SerializedName("VIEWED_FOLLOW_MORE_POSTS") VIEWED_FOLLOW_MORE_POSTS("VIEWED_FOLLOW_MORE_POSTS"),
        @SerializedName("CLICKED_ACTION_TRIGGER") CLICKED_ACTION_TRIGGER("CLICKED_ACTION_TRIGGER");

        private final String value;
        private TypeEnum(String id) { value = id; }
        @Override public String toString() { return String.valueOf(value); }
    }

    /**
     * Public constructor needed for Realm
     */
    public AnalyticsEvent() {
        // Every new event starts as "ANDROID". setPlatform can overwrite it, and the fluent
        // methods never touch it.
        platform = "ANDROID";
    }

    /**
     * Formats in the default time zone of Calendar.getInstance(), so one instant gives different
     * text on devices set to different zones. A null date throws from Calendar.setTime. The layout
     * comes from QuanolioTime.prettyTime, and the result is kept as a String, not a date.
     */
    private void setTimestamp(Date date){
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // QuanolioTime.prettyTime receives the whole Calendar, which already carries the local
        // zone set up above. The resulting text is the only form of the time kept on the event.
        timestamp = QuanolioTime.prettyTime(calendar);
    }

    /**
     * Fluent methods assign one field and return this, so a whole event can be built in one
     * expression. For example, new
     * AnalyticsEvent().type(TypeEnum.VIEWED_POST).postId(42).timestamp(new Date()) leaves type
     * "VIEWED_POST", postId 42, a formatted timestamp and platform "ANDROID", with the other
     * fields at null or false.
     */
    public AnalyticsEvent appVersion(final String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public AnalyticsEvent beaconId(final Integer beaconId) {
        this.beaconId = beaconId;
        return this;
    }

    public AnalyticsEvent bluetoothEnabled(final Boolean bluetoothEnabled) {
        this.bluetoothEnabled = bluetoothEnabled;
        return this;
    }

    public AnalyticsEvent deviceName(final String deviceName) {
        this.deviceName = deviceName;
        return this;
    }

    public AnalyticsEvent deviceSupported(final Boolean deviceSupported) {
        this.deviceSupported = deviceSupported;
        return this;
    }

    public AnalyticsEvent duration(final Integer duration) {
        this.duration = duration;
        return this;
    }

    public AnalyticsEvent eventDate(final String eventDate) {
        this.eventDate = eventDate;
        return this;
    }

    public AnalyticsEvent eventName(final String eventName) {
        this.eventName = eventName;
        return this;
    }

    /**
     * This writes the deprecated FROM_LIST field even though the method itself carries no
     * deprecation marker.
     */
    public AnalyticsEvent fromList(final Boolean fromList) {
        this.fromList = fromList;
        return this;
    }

    public String getActionTriggerId() {
        return actionTriggerId;
    }

    public Boolean getAllowed() {
        return allowed;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public Integer getBeaconId() {
        return beaconId;
    }

    public Boolean getBluetoothEnabled() {
        return bluetoothEnabled;
    }

    public String getCategories() {
        return categories;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public Integer getContentId() {
        return contentId;
    }

    public String getContentType() {
        return contentType;
    }

    public String getDayDate() {
        return dayDate;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public Boolean getDeviceSupported() {
        return deviceSupported;
    }

    public String getDirection() {
        return direction;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getEventDate() {
        return eventDate;
    }

    public Integer getEventId() {
        return eventId;
    }

    public Integer getEventIdTo() {
        return eventIdTo;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventNameTo() {
        return eventNameTo;
    }

    public String getField() {
        return field;
    }

    public Integer getFilmId() {
        return filmId;
    }

    public String getFilmName() {
        return filmName;
    }

    public String getFilters() {
        return filters;
    }

    public String getFloor() {
        return floor;
    }

    public Boolean getFromList() {
        return fromList;
    }

    public Integer getGuestId() {
        return guestId;
    }

    public Boolean getHasUserLocation() {
        return hasUserLocation;
    }

    public Integer getItemId() {
        return itemId;
    }

    /**
     * Returns the stored text, such as "ALL" or "FAVORITES", or null when no list was set.
     */
    @Deprecated
    public String getList() {
        return list;
    }

    public Boolean getLocationAllowed() {
        return locationAllowed;
    }

    /**
     * The return type is a primitive, unlike the Boolean getters beside it, so a caller cannot
     * tell an unset value from false.
     */
    public boolean getLocationEnabled() {
        return locationEnabled;
    }

    public String getLocationId() {
        return locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public Boolean getLoggedIn() {
        return loggedIn;
    }

    public Boolean getNotificationsAllowed() {
        return notificationsAllowed;
    }

    public String getOpenedFrom() {
        return openedFrom;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPlatform() {
        return platform;
    }

    public Integer getPostId() {
        return postId;
    }

    public Integer getPostIdTo() {
        return postIdTo;
    }

    public String getPostIds() {
        return postIds;
    }

    public String getPostName() {
        return postName;
    }

    public String getPostNameTo() {
        return postNameTo;
    }

    public Integer getPrizeCategoryId() {
        return prizeCategoryId;
    }

    public String getPrizeCategoryName() {
        return prizeCategoryName;
    }

    public Integer getPrizeId() {
        return prizeId;
    }

    public Integer getPrizeIdTo() {
        return prizeIdTo;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public String getPrizeNameTo() {
        return prizeNameTo;
    }

    public String getQuery() {
        return query;
    }

    public Integer getRegionId() {
        return regionId;
    }

    public Integer getRowId() {
        return rowId;
    }

    public String getRowType() {
        return rowType;
    }

    /**
     * Converts the stored text back to the enum. For example, "SHOP" gives ScreenEnum.SHOP.
     * Lower-case "shop" throws IllegalArgumentException because valueOf is case-sensitive, and a
     * null field throws NullPointerException. Callers that cannot be sure screen was set need to
     * guard this call.
     */
    public ScreenEnum getScreen() {
        return ScreenEnum.valueOf(screen);
    }

    /**
     * Works like getScreen: "EMAIL" gives DetailEnum.EMAIL, while null or unknown text throws from
     * valueOf.
     */
    public DetailEnum getShopDetail() {
        return DetailEnum.valueOf(shopDetail);
    }

    public Integer getShopId() {
        return shopId;
    }

    public Integer getShopIdTo() {
        return shopIdTo;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopNameTo() {
        return shopNameTo;
    }

    public String getShops() {
        return shops;
    }

    /**
     * Unlike getScreen and getType, this returns the raw String, so it never throws, even if the
     * text set through setSkipType(String) is not a SkipType name.
     */
    public String getSkipType() {
        return skipType;
    }

    public String getSkipped() {
        return skipped;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Every event read through this method must have had type set from a TypeEnum, or from a
     * String equal to a constant name. Otherwise valueOf throws, for example
     * IllegalArgumentException for "app_start" or NullPointerException for null.
     */
    public TypeEnum getType() {
        return TypeEnum.valueOf(type);
    }

    public String getUpdatedFields() {
        return updatedFields;
    }

    public AnalyticsEvent guestId(Integer guestId) {
        this.guestId = guestId;
        return this;
    }

    /**
     * Only the constant's value is kept, so passing PostListEnum.ALL stores "ALL". A null argument
     * throws NullPointerException at list.value before anything is assigned.
     */
    public AnalyticsEvent list(final PostListEnum list) {
        this.list = list.value;
        return this;
    }

    public AnalyticsEvent locationAllowed(final Boolean locationAllowed) {
        this.locationAllowed = locationAllowed;
        return this;
    }

    /**
     * This takes a primitive boolean, matching the field, so it cannot be used to clear the value
     * back to an unknown state.
     */
    public AnalyticsEvent locationEnabled(final boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
        return this;
    }

    public AnalyticsEvent loggedIn(final Boolean loggedIn) {
        this.loggedIn = loggedIn;
        return this;
    }

    public AnalyticsEvent notificationsAllowed(final Boolean notificationsAllowed) {
        this.notificationsAllowed = notificationsAllowed;
        return this;
    }

    public AnalyticsEvent osVersion(final String osVersion) {
        this.osVersion = osVersion;
        return this;
    }

    public AnalyticsEvent postId(final Integer postId) {
        this.postId = postId;
        return this;
    }

    public AnalyticsEvent postName(final String postName) {
        this.postName = postName;
        return this;
    }

    public AnalyticsEvent prizeId(final Integer prizeId) {
        this.prizeId = prizeId;
        return this;
    }

    public AnalyticsEvent prizeName(final String prizeName) {
        this.prizeName = prizeName;
        return this;
    }

    /**
     * Stores screen.value, for example "PRIZES" for ScreenEnum.PRIZES. A null argument throws
     * NullPointerException.
     */
    public AnalyticsEvent screen(final ScreenEnum screen) {
        this.screen = screen.value;
        return this;
    }

    public void setActionTriggerId(String actionTriggerId) {
        this.actionTriggerId = actionTriggerId;
    }

    public void setAllowed(Boolean allowed) {
        this.allowed = allowed;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setBeaconId(Integer beaconId) {
        this.beaconId = beaconId;
    }

    public void setBluetoothEnabled(Boolean bluetoothEnabled) {
        this.bluetoothEnabled = bluetoothEnabled;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public void setCategoryId(Integer categoryId) {
        this.categoryId = categoryId;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setContentId(Integer contentId) {
        this.contentId = contentId;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setDayDate(String dayDate) {
        this.dayDate = dayDate;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceSupported(Boolean deviceSupported) {
        this.deviceSupported = deviceSupported;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    public void setEventId(Integer eventId) {
        this.eventId = eventId;
    }

    public void setEventIdTo(Integer eventIdTo) {
        this.eventIdTo = eventIdTo;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventNameTo(String eventNameTo) {
        this.eventNameTo = eventNameTo;
    }

    public void setField(String field) {
        this.field = field;
    }

    public void setFilmId(Integer filmId) {
        this.filmId = filmId;
    }

    public void setFilmName(String filmName) {
        this.filmName = filmName;
    }

    public void setFilters(String filters) {
        this.filters = filters;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setFromList(Boolean fromList) {
        this.fromList = fromList;
    }

    public void setGuestId(Integer guestId) {
        this.guestId = guestId;
    }

    public void setHasUserLocation(Boolean hasUserLocation) {
        this.hasUserLocation = hasUserLocation;
    }

    public void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    @Deprecated
    public void setList(PostListEnum list) {
        this.list = list.value;
    }

    public void setLocationAllowed(Boolean locationAllowed) {
        this.locationAllowed = locationAllowed;
    }

    public void setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public void setLoggedIn(Boolean loggedIn) {
        this.loggedIn = loggedIn;
    }

    public void setNotificationsAllowed(Boolean notificationsAllowed) {
        this.notificationsAllowed = notificationsAllowed;
    }

    /**
     * Only RowType.getSerializedName() is stored, so the RowType object itself is not kept on the
     * event. A null RowType throws NullPointerException.
     */
    public void setOpenedFrom(final RowType openedFrom) {
        this.openedFrom = openedFrom.getSerializedName();
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPostId(Integer postId) {
        this.postId = postId;
    }

    public void setPostIdTo(Integer postIdTo) {
        this.postIdTo = postIdTo;
    }

    public void setPostIds(String postIds) {
        this.postIds = postIds;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public void setPostNameTo(String postNameTo) {
        this.postNameTo = postNameTo;
    }

    public void setPrizeCategoryId(Integer prizeCategoryId) {
        this.prizeCategoryId = prizeCategoryId;
    }

    public void setPrizeCategoryName(String prizeCategoryName) {
        this.prizeCategoryName = prizeCategoryName;
    }

    public void setPrizeId(Integer prizeId) {
        this.prizeId = prizeId;
    }

    public void setPrizeIdTo(Integer prizeIdTo) {
        this.prizeIdTo = prizeIdTo;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public void setPrizeNameTo(String prizeNameTo) {
        this.prizeNameTo = prizeNameTo;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    /**
     * Unlike the other set methods, this one returns this, so it can also be used inside a fluent
     * chain.
     */
    public AnalyticsEvent setRegionId(Integer regionId) {
        this.regionId = regionId;
        return this;
    }

    public void setRowId(Integer rowId) {
        this.rowId = rowId;
    }

    /**
     * Stores the serialized name of the RowType rather than the enum. A null rowType throws
     * NullPointerException before the field changes.
     */
    public void setRowType(final RowType rowType) {
        this.rowType = rowType.getSerializedName();
    }

    /**
     * This overload stores the text exactly as given. Only values that match a ScreenEnum name can
     * later be read through getScreen; the ScreenEnum overload below always satisfies that.
     */
    public void setScreen(String screen) {
        this.screen = screen;
    }

    /**
     * Stores the DetailEnum value, so getShopDetail can turn it back into the same constant.
     */
    public void setShopDetail(DetailEnum shopDetail) {
        this.shopDetail = shopDetail.value;
    }

    public void setShopId(Integer shopId) {
        this.shopId = shopId;
    }

    public void setShopIdTo(Integer shopIdTo) {
        this.shopIdTo = shopIdTo;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopNameTo(String shopNameTo) {
        this.shopNameTo = shopNameTo;
    }

    public void setShops(String shops) {
        this.shops = shops;
    }

    /**
     * Stores type.value, for example "CNC" for SkipType.CNC. The String overload further down can
     * store text outside the enum instead.
     */
    public void setSkipType(final SkipType type) {
        this.skipType = type.value;
    }

    /**
     * This stores any text without checking it. A value that is not a TypeEnum name will make
     * getType throw on this event; setType(TypeEnum) and type(TypeEnum) avoid that.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedFields(String updatedFields) {
        this.updatedFields = updatedFields;
    }

    public AnalyticsEvent shopDetail(final DetailEnum shopDetail) {
        this.shopDetail = shopDetail.value;
        return this;
    }

    public AnalyticsEvent shopId(final Integer shopId) {
        this.shopId = shopId;
        return this;
    }

    public AnalyticsEvent shopName(final String shopName) {
        this.shopName = shopName;
        return this;
    }

    /**
     * The timestamp is formatted once, here, from the Date passed in. Passing new Date() when the
     * event happens records that moment; calling this again overwrites the earlier text.
     */
    public AnalyticsEvent timestamp(final Date date) {
        setTimestamp(date);
        return this;
    }

    /**
     * Only type and guestId are printed, whatever else is set. For example, an event of type
     * APP_START with no guest prints AnalyticsEvent{type='APP_START', guestId=null}.
     */
    @Override
    public String toString() {
        return "AnalyticsEvent{" +
                "type='" + type + '\'' +
                ", guestId=" + guestId +
                '}';
    }

    /**
     * Stores type.value, so getType returns the same constant afterwards. A null argument throws
     * NullPointerException.
     */
    public AnalyticsEvent type(final TypeEnum type) {
        this.type = type.value;
        return this;
    }

    /**
     * This enum overload stores screen.value, which is always a valid ScreenEnum name, so
     * getScreen can read it back.
     */
    public void setScreen(ScreenEnum screen) {
        this.screen = screen.value;
    }

    /**
     * The raw-text counterpart of setSkipType(SkipType): it writes the string as given, and
     * getSkipType returns it unchanged.
     */
    public void setSkipType(String skipType) {
        this.skipType = skipType;
    }

    /**
     * This is the enum-typed partner of setType(String). It keeps the type field readable by
     * getType, and it throws NullPointerException when given null.
     */
    public void setType(TypeEnum type) {
        this.type = type.value;
    }
}
