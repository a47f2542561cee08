package com.quadarix.mapssdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Date;

/**
 * The {@link MPBookingsQuery} is the query object used for booking queries.
 */
public class MPBookingsQuery {

    /**
     * Holds the raw filter values. The copy constructor copies references, so the Date and
     * MPLocation objects stay shared.
     */
    static final class QueryFilter {

        @Nullable
        public MPLocation location;
        @Nullable
        public String ownerId;
        @Nullable
        public Date startTime;
        @Nullable
        public Date endTime;

        public QueryFilter(QueryFilter filter) {

            location = filter.location;
            ownerId = filter.ownerId;
            startTime = filter.startTime;
            endTime = filter.endTime;
        }

        public QueryFilter() {
        }
    }

    /**
     * The Builder for creating MPBookingQuery instances.
     */
    public static class Builder {

        private QueryFilter filter;

        public Builder() {
            filter = new QueryFilter();
        }

        /**
         * Creates and returns a MPBookingQuery instance with the options defined by calls to the
         * builder.
         *
         * @return A new MPBookingQuery instance, or null if no option was set.
         */
        @NonNull
        public MPBookingsQuery build() {

            // Any single value is enough here, even just one of the two times. The URL builder
            // then applies its own stricter check.
            if ((filter.startTime != null || filter.endTime != null)
                    || (filter.ownerId != null || filter.location != null)) {

                // Builds from a copy, so calling builder setters after build() does not change a
                // query that was already returned.
                return new MPBookingsQuery(new QueryFilter(filter));
            } else {
                return null;
            }
        }

        /**
         * Set the end time for a booking query.
         *
         * @param endTime The end time for when the booking period ends.
         * @return Chainable instance of MPBookingQuery Builder.
         */
        @NonNull
        public Builder setEndTime(@Nullable Date endTime) {
            this.filter.endTime = endTime;
            return this;
        }

        /**
         * Set the location for the booking query.
         *
         * @param location The location for the booking.
         * @return Chainable instance of MPBookingQuery Builder.
         */
        @NonNull
        public Builder setLocation(@Nullable MPLocation location) {
            this.filter.location = location;
            return this;
        }

        /**
         * Set the id of the booking owner.
         *
         * @param ownerId The id of the booking owner.
         * @return Chainable instance of MPBookingQuery Builder.
         */
        @NonNull
        public Builder setOwnerId(@Nullable String ownerId) {
            this.filter.ownerId = ownerId;
            return this;
        }

        /**
         * Set the start time for a booking query.
         *
         * @param startTime The start time for when the booking period starts.
         * @return Chainable instance of MPBookingQuery Builder.
         */
        @NonNull
        public Builder setStartTime(@Nullable Date startTime) {
            this.filter.startTime = startTime;
            return this;
        }

        /**
         * Set the period (timespan) for a booking query.
         *
         * @param startTime The start time for when the booking period starts.
         * @param endTime   The end time for when the booking period ends.
         * @return Chainable instance of MPBookingQuery Builder.
         */
        @NonNull
        public Builder setTimespan(@Nullable Date startTime, @Nullable Date endTime) {
            // Sets both bounds together, so passing null for one of them clears a bound set
            // earlier.
            this.filter.startTime = startTime;
            this.filter.endTime = endTime;
            return this;
        }
    }

    /**
     * Private, so instances only come from Builder.build().
     */
    private MPBookingsQuery(QueryFilter filter) {
        this.filter = filter;
    }

    /**
     * Get the end time for the booking query.
     *
     * @return The end time for when the booking period ends.
     */
    public Date getEndTime() {
        return filter.endTime;
    }

    /**
     * Get the location for the booking query.
     *
     * @return The location for the booking.
     */
    public MPLocation getLocation() {
        return filter.location;
    }

    /**
     * Get the id of the booking owner.
     *
     * @return The id of the booking owner.
     */
    public String getOwnerID() {
        return filter.ownerId;
    }

    /**
     * Get the start time for a booking query.
     *
     * @return The start time for when the booking period starts.
     */
    public Date getStartTime() {
        return filter.startTime;
    }

    private QueryFilter filter;
}
