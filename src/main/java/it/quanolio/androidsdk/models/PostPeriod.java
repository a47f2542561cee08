/*
 * Keeps a Realm-stored time window, keyed by id, with start and stop dates and a type string.
 * isActive reports whether the current moment falls strictly inside that window.
 */
package it.quanolio.androidsdk.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Calendar;
import java.util.Date;

public class PostPeriod extends RealmObject implements ICanBeActive {

    //region Fields
    protected Date created_at;
    protected Date updated_at;

    /**
     * Realm primary key, so each stored PostPeriod needs its own id.
     */
    @PrimaryKey
    private int id;
    private Date start;
    private Date stop;
    private String type;
    //endregion

    //region Accessors
    public Date getCreated_at() {
        return created_at;
    }

    public int getId() {
        return id;
    }

    public Date getStart() {
        return start;
    }

    public Date getStop() {
        return stop;
    }

    public String getType() {
        return type;
    }

    public Date getUpdated_at() {
        return updated_at;
    }

    @Override
    public boolean isActive() {
        // Both bounds are exclusive: with start at 10:00 and stop at 12:00, a call exactly at
        // 12:00 makes beforeStop false and the period reads inactive. A null start or stop makes
        // Date.after or Date.before throw NullPointerException.
        Date now = Calendar.getInstance().getTime();
        boolean afterStart = now.after(start);
        boolean beforeStop = now.before(stop);
        return afterStart && beforeStop;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public void setStop(Date stop) {
        this.stop = stop;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdated_at(Date updated_at) {
        this.updated_at = updated_at;
    }
    //endregion
}
