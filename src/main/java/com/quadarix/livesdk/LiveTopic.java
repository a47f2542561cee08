package com.quadarix.livesdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Class representing a QuadaRix Live topic.
 *
 * A Live Topic consists of the fields dataset, venue, building, floor, room,
 * location and domain type, represented as a "/"-separated topic string where
 * unset fields are written as "_".
 */
public class LiveTopic {

    /** The data set */
    private String dataset;

    /** The venue */
    private String venue;

    /** The building */
    private String building;

    /** The floor */
    private String floor;

    /** The room */
    private String room;

    /** The location (item/location ID) */
    private String location;

    /** The domain / data type */
    private String domainType;

    /**
     * Default constructor.
     */
    LiveTopic() {
    }

    /**
     * Construct the live topic from a "/"-separated topic string.
     * The tokens are assigned to dataset, venue, building, floor, room,
     * location and domain type in that order.
     */
    LiveTopic(@NonNull String liveTopicString) {

        // TextUtils.split keeps empty tokens. Example: "ds/v1/b2/_/_/_/position" gives dataset
        // "ds", venue "v1", building "b2", floor "_" … domain type "position". Tokens past the
        // seventh are ignored; missing ones leave their fields null.
        final String[] subs = TextUtils.split(liveTopicString, "/");
        int subsLen = subs.length;

        // Assign each token to its field by position
        for (int i = 0; i < subsLen; i++) {

            // A "_" token is stored as the string "_", not as null, so a parsed topic differs from
            // one built with null fields.
            String sub = subs[i];

            switch (i) {
                case 0:
                    setDataset(sub);
                    break;

                case 1:
                    setVenue(sub);
                    break;

                case 2:
                    setBuilding(sub);
                    break;

                case 3:
                    setFloor(sub);
                    break;

                case 4:
                    setRoom(sub);
                    break;

                case 5:
                    setLocation(sub);
                    break;

                case 6:
                    setDomainType(sub);
                    break;
            }
        }
    }

    /**
     * Detect equality between a live topic and another object.
     * Two live topics are equal if all of their values are equal.
     * A LiveTopicCriteria is considered equal if this live topic matches it.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;

        // Comparing against a LiveTopicCriteria uses criteria matching instead of field equality.
        if (o instanceof LiveTopicCriteria) {
            return matchesCriteria((LiveTopicCriteria) o);
        }
        else if (o instanceof LiveTopic) {
            LiveTopic other = (LiveTopic) o;
            // TextUtils.equals treats two nulls as equal, so fields unset on both sides match.
            return TextUtils.equals(other.dataset, dataset)
                    && TextUtils.equals(other.venue, venue)
                    && TextUtils.equals(other.building, building)
                    && TextUtils.equals(other.floor, floor)
                    && TextUtils.equals(other.room, room)
                    && TextUtils.equals(other.location, location)
                    && TextUtils.equals(other.domainType, domainType);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return Objects.hash(dataset, venue, building, floor, room, location, domainType);
    }

    /** Retrieve the building */
    public String getBuilding() {
        return building;
    }

    /** Retrieve the dataset name */
    public String getDataset() {
        return dataset;
    }

    /** Retrieve the domain type */
    public String getDomainType() {
        return domainType;
    }

    /** Retrieve the Floor name */
    public String getFloor() {
        return floor;
    }

    /** Retrieve the Location ID */
    public String getLocation() {
        return location;
    }

    /** Retrieve the Room name */
    public String getRoom() {
        return room;
    }

    /** Retrieve the Venue name */
    public String getVenue() {
        return venue;
    }

    /**
     * Detect if this live topic's values match the values of a given LiveTopicCriteria object.
     * @param   criteria
     *          The criteria used to match against the selected values from the given live topic.
     *
     * @return  True if the set values are matching the criteria, false otherwise.
     */
    public boolean matchesCriteria(LiveTopicCriteria criteria) {
        // Matching rules live in LiveTopicUtils.
        return LiveTopicUtils.isMatchingCriteria(criteria, this);
    }

    /**
     * Initializes the building for the live topic
     *
     * @param building String representing the building of the live topic
     */
    protected void setBuilding(String building) {
        this.building = building;
    }

    /**
     * Initializes the data set for the live topic
     *
     * @param dataset String representing the data set of the live topic
     */
    protected void setDataset(String dataset) {
        this.dataset = dataset;
    }

    /**
     * Initializes the domain type for the live topic
     *
     * @param domainType String representing the domain type of the live topic
     */
    protected void setDomainType(String domainType) {
        this.domainType = domainType;
    }

    /**
     * Initializes the floor for the live topic
     *
     * @param floor String representing the floor of the live topic
     */
    protected void setFloor(String floor) {
        this.floor = floor;
    }

    /**
     * Initializes the location for the live topic
     *
     * @param location String representing the location of the live topic
     */
    protected void setLocation(String location) {
        this.location = location;
    }

    /**
     * Initializes the room for the live topic
     *
     * @param room String representing the room of the live topic
     */
    protected void setRoom(String room) {
        this.room = room;
    }

    /**
     * Initializes the venue for the live topic
     *
     * @param venue String representing the venue of the live topic
     */
    protected void setVenue(String venue) {
        this.venue = venue;
    }

    /**
     * Generate the topic string. This string is used for identifying the topic to subscribe to or unsubscribe from.
     *
     * @return  representing ID of the Live Topic
     */
    public String topicString() {

        // Assemble tokens
        final List<String> tokens = new ArrayList<>(8);

        // Unlike the other fields, dataset gets no "_" placeholder.
        tokens.add(this.dataset);
        tokens.add(this.venue   == null ? "_" : this.venue);
        tokens.add(this.building== null ? "_" : this.building);
        tokens.add(this.floor   == null ? "_" : this.floor);
        tokens.add(this.room    == null ? "_" : this.room);
        tokens.add(this.location== null ? "_" : this.location);
        // Example: dataset "ds", domain type "occupancy" and every other field null join to
        // "ds/_/_/_/_/_/occupancy".
        tokens.add(this.domainType == null ? "_" : this.domainType);

        // Join tokens and return
        return TextUtils.join("/", tokens);
    }
}
