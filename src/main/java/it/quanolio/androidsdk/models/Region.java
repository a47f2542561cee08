/*
 * Holds a Realm-stored region with uuid, major and minor identifiers, a name, description and
 * notification message, a QR flag, a value, a weekly limit and a start-stop window. Gson maps
 * has_qr_code, notification_message and weekly_limit onto the camel-case fields. The owning
 * organizations are not stored on the region itself but found by Realm from Organization objects
 * that link to it. isActive checks the window against the current time.
 */
package it.quanolio.androidsdk.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;

import java.util.Date;

public class Region extends RealmObject {

    //region Fields
    private String description;

    @SerializedName("has_qr_code")
    private boolean hasQR;

    @PrimaryKey
    private int id;

    /**
     * Boxed so that major and minor can be absent.
     */
    private Integer major;
    private Integer minor;
    private String name;

    @SerializedName("notification_message")
    private String notificationMessage;

    /**
     * Inverse relationship that Realm computes from each Organization's regions field; it is
     * read-only and is filled only once the Region is managed by Realm.
     */
    @LinkingObjects("regions")
    private RealmResults<Organization> organizations;
    private Date start;
    private Date stop;
    private String uuid;
    private Integer value;

    @SerializedName("weekly_limit")
    private Integer weeklyLimit;
    //endregion

    //region Accessors
    public String getDescription() {
        return description;
    }

    public boolean getHasQR() {
        return hasQR;
    }

    public int getId() {
        return id;
    }

    public Integer getMajor() {
        return major;
    }

    public Integer getMinor() {
        return minor;
    }

    public String getName() {
        return name;
    }

    public String getNotificationMessage() {
        return notificationMessage;
    }

    public RealmResults<Organization> getOrganizations() {
        return organizations;
    }

    public Date getStart() {
        return start;
    }

    public Date getStop() {
        return stop;
    }

    public String getUuid() {
        return uuid;
    }

    public Integer getValue() {
        return value;
    }

    public Integer getWeeklyLimit() {
        return weeklyLimit;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setHasQR(boolean hasQR) {
        this.hasQR = hasQR;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMajor(Integer major) {
        this.major = major;
    }

    public void setMinor(Integer minor) {
        this.minor = minor;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotificationMessage(String notificationMessage) {
        this.notificationMessage = notificationMessage;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public void setStop(Date stop) {
        this.stop = stop;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    public void setWeeklyLimit(Integer weeklyLimit) {
        this.weeklyLimit = weeklyLimit;
    }
    //endregion

    //region Constructors
    public Region() {
        // Required
        this.organizations = null;
    }
    //endregion

    //region Methods
    public Boolean isActive() {
        // The current time is read once, so both comparisons use the same instant.
        Date now = new Date();
        // Bounds are exclusive: with start at 09:00 and stop at 17:00, a call exactly at 17:00
        // returns false. A null start or stop throws NullPointerException.
        return start.before(now) && stop.after(now);
    }
    //endregion
}
