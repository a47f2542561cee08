/*
 * Persists, through Realm, one record of a guest being seen at a beacon, with enter and exit kept
 * as formatted text and the ids and timestamps as plain fields. The two-argument constructor
 * stamps the enter time when the object is built; exit, type, id and both dates stay unset until
 * their setters are called.
 */
package it.quanolio.androidsdk.models;

import io.realm.RealmObject;

import it.quanolio.androidsdk.util.QuanolioTime;

import java.util.Calendar;
import java.util.Date;

public class BeaconView extends RealmObject {

    private int id;
    private int guest_id;
    private int beacon_id;
    private String type;
    private String enter;
    private String exit;
    protected Date created_at;
    protected Date updated_at;


    /**
     * Realm needs a public no-argument constructor to build instances; nothing is set here, so
     * enter stays null.
     */
    public BeaconView() {
    }

    /**
     * The enter time is the moment of construction, formatted by QuanolioTime.prettyTime, not the
     * moment the object is saved.
     */
    public BeaconView(final int guest_id, final int beacon_id) {
        this.guest_id = guest_id;
        this.beacon_id = beacon_id;
        this.enter = QuanolioTime.prettyTime(Calendar.getInstance());
    }


    public int getBeacon_id() {
        return beacon_id;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public String getEnter() {
        return enter;
    }

    public String getExit() {
        return exit;
    }

    public int getGuest_id() {
        return guest_id;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public Date getUpdated_at() {
        return updated_at;
    }

    public void setBeacon_id(final int beacon_id) {
        this.beacon_id = beacon_id;
    }

    public void setCreated_at(final Date created_at) {
        this.created_at = created_at;
    }

    public void setEnter(final String enter) {
        this.enter = enter;
    }

    public void setExit(final String exit) {
        this.exit = exit;
    }

    public void setGuest_id(final int guest_id) {
        this.guest_id = guest_id;
    }

    public void setId(final int id) {
        this.id = id;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public void setUpdated_at(final Date updated_at) {
        this.updated_at = updated_at;
    }
}
