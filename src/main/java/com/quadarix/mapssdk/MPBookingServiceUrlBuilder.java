/*
 * Builds the booking service URLs and the JSON request body for a booking, all rooted at one base
 * path with the solution id inserted. The query methods turn fields of MPBookableQuery or
 * MPBookingsQuery into query-string parameters and format times through one shared UTC formatter.
 * They return null when the query lacks the fields a request needs. The nested request body copies
 * fields from an MPBooking and is serialized with Gson; apart from the lazily created formatter,
 * the builder holds no state.
 */
package com.quadarix.mapssdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class MPBookingServiceUrlBuilder {

    /**
     * Created on first use by getDateFormat and then reused by every caller, including
     * BookingRequestBody.
     */
    private static SimpleDateFormat dateFormat;

    private static SimpleDateFormat getDateFormat() {

        if (dateFormat == null) {
            // With the zone set to UTC, the X pattern prints "Z", so times come out as
            // second-precision ISO text ending in ...T14:30:05Z; a fixed locale keeps the output
            // from varying with the device locale.
            dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.UK);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        return dateFormat;
    }

    private static String encode(Object value) {
        try {
            // String.valueOf turns numbers such as a floor index into text first; form encoding
            // then turns, for example, "Main Hall" into "Main+Hall".
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset, so this fallback of returning the raw text is not
            // expected to run.
            return String.valueOf(value);
        }
    }

    @Nullable
    protected static String getJsonStringForBooking(@NonNull MPBooking booking) {

        BookingRequestBody body = new BookingRequestBody(booking);

        Gson gson = new Gson();
        // The TypeToken gives Gson the exact declared type to serialize.
        Type type = new TypeToken<BookingRequestBody>() {
        }.getType();

        return gson.toJson(body, type);
    }

    @Nullable
    protected static String getUrlForBookableLocationsUsingQuery(@NonNull MPBookableQuery query,
                                                                 @NonNull String mpSolutionId) {
        String urlString = null;

        // Both times are required because fromUtc and toUtc are always sent; without them the
        // method returns null.
        if (query != null && query.getStartTime() != null && query.getEndTime() != null) {

            urlString = String.format("https://booking.venue-service.example/%s/api/booking",
                    mpSolutionId);
            // For solution "abc" and venue "Main Hall" the result is
            // .../abc/api/booking/available?fromUtc=...&toUtc=...&venue=Main+Hall, with optional
            // parameters appended in the order of the checks below.
            urlString = urlString.concat("/available");
            urlString = urlString.concat(String.format("?fromUtc=%s",
                    getDateFormat().format(query.getStartTime())));
            urlString = urlString.concat(String.format("&toUtc=%s",
                    getDateFormat().format(query.getEndTime())));

            if (query.getVenue() != null) {
                urlString = urlString.concat(String.format("&venue=%s", encode(query.getVenue().getName
                        ())));
            }

            if (query.getFloorIndex() != null) {
                urlString = urlString.concat(String.format("&floor=%s", encode(query.getFloorIndex())));
            }

            if (query.getBuilding() != null) {
                urlString = urlString.concat(String.format("&building=%s", encode(query.getBuilding()
                        .getAdministrativeId())));
            }

            if (query.getLocation() != null) {
                urlString = urlString.concat(String.format("&room=%s", encode(query.getLocation().getId())));
            }

            if (query.getCategory() != null) {
                urlString = urlString.concat(String.format("&category=%s",
                        encode(query.getCategory())));
            }

            if (query.getLocationType() != null) {
                urlString = urlString.concat(String.format("&locationType=%s", encode(query.getLocationType())));
            }
        }

        return urlString;
    }

    @Nullable
    protected static String getUrlForBookingsUsingQuery(@NonNull MPBookingsQuery query,
                                                        @NonNull String mpSolutionId) {

        // A query needs an owner, a location or a full time range to pass this check, but a time
        // range alone still ends in null because neither branch below matches it.
        if ((query.getStartTime() != null && query.getEndTime() != null)
                || query.getOwnerID() != null || query.getLocation() != null) {

            // The owner takes precedence: when both owner and location are set, only the
            // userbookings URL is built and the location is ignored. Each time bound is optional
            // and appended on its own.
            if (query.getOwnerID() != null) {

                String urlString = String.format("https://booking.venue-service.example/%s/api/booking",
                        mpSolutionId);
                urlString = urlString.concat("/userbookings");
                urlString = urlString.concat(String.format("?userId=%s", encode(query.getOwnerID())));
                if (query.getStartTime() != null) {
                    urlString = urlString.concat(String.format("&fromUtc=%s",
                            getDateFormat().format(query.getStartTime())));
                }
                if (query.getEndTime() != null) {
                    urlString = urlString.concat(String.format("&toUtc=%s",
                            getDateFormat().format(query.getEndTime())));
                }

                return urlString;
            } else if (query.getLocation() != null) {

                String urlString = String.format("https://booking.venue-service.example/%s/api/booking",
                        mpSolutionId);
                urlString = urlString.concat("/locationbookings");
                urlString = urlString.concat(String.format("?locationId=%s", encode(query.getLocation()
                        .getId())));
                if (query.getStartTime() != null) {
                    urlString = urlString.concat(String.format("&fromUtc=%s",
                            getDateFormat().format(query.getStartTime())));
                }
                if (query.getEndTime() != null) {
                    urlString = urlString.concat(String.format("&toUtc=%s",
                            getDateFormat().format(query.getEndTime())));
                }

                return urlString;
            }
        }
        return null;
    }

    @Nullable
    protected static String getUrlForCreatingBooking(@NonNull MPBooking booking,
                                                     @NonNull String mpSolutionId) {

        // Creation posts to the bare base URL; the booking argument is not read here, and the
        // payload comes from getJsonStringForBooking.
        return String.format("https://booking.venue-service.example/%s/api/booking",
                mpSolutionId);
    }

    @NonNull
    protected static String getUrlForDeletingBooking(@NonNull MPBooking booking,
                                                     @NonNull String mpSolutionId) {

        String urlString = String.format("https://booking.venue-service.example/%s/api/booking",
                mpSolutionId);
        // The booking id is inserted as returned, without passing through encode.
        urlString = urlString.concat(String.format("?bookingId=%s", booking.getBookingID()));

        return urlString;
    }

    /**
     * Request payload whose field names are mapped to JSON keys by SerializedName; for example,
     * bookingId is written as "id".
     */
    static final class BookingRequestBody {

        @SerializedName("id")
        @Nullable
        protected String bookingId;

        @SerializedName("locationId")
        @Nullable
        protected String locationId;

        @SerializedName("fromUtc")
        @Nullable
        protected String fromUtc;

        @SerializedName("toUtc")
        @Nullable
        protected String toUtc;

        @SerializedName("inviteList")
        @Nullable
        protected String[] inviteList;

        @SerializedName("title")
        @Nullable
        protected String title;

        @SerializedName("description")
        @Nullable
        protected String description;

        public BookingRequestBody(MPBooking booking) {

            bookingId = booking.mBookingID;
            locationId = booking.mLocationID;
            // mStartTime and mEndTime must be set, because formatting a null Date throws.
            fromUtc = MPBookingServiceUrlBuilder.getDateFormat().format(booking.mStartTime);
            toUtc = MPBookingServiceUrlBuilder.getDateFormat().format(booking.mEndTime);
            // The array reference is assigned directly, so the body and the booking share the same
            // participants array.
            inviteList = booking.mParticipants;
            title = booking.mTitle;
            description = booking.mDescription;
        }
    }
}
