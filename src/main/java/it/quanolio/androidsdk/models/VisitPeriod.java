/*
 * Stores a Realm-persisted time window keyed by id, and exposes the shops that link to it as Realm
 * backlinks through their visitperiods field.
 */
package it.quanolio.androidsdk.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;

import java.util.Date;

public class VisitPeriod extends RealmObject {

    @PrimaryKey
    private int id;
    private Date start;
    private Date stop;
    @LinkingObjects("visitperiods")
    private RealmResults<Shop> shops;

    public VisitPeriod() {
        this.shops = null;
    }

    public int getId() {
        return id;
    }

    public RealmResults<Shop> getShops() {
        return shops;
    }

    public Date getStart() {
        return start;
    }

    public Date getStop() {
        return stop;
    }

    public boolean isActive()
    {
        Date now = new Date();
        // Both bounds are exclusive: with start 09:00 and stop 17:00, a call at exactly 09:00
        // returns false. Start and stop must both be set before calling this.
        return now.after(start) && now.before(stop);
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
}
