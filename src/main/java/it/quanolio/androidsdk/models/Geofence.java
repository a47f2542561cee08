/*
 * Realm model of a circular geographic area given by latitude, longitude and radius, with a
 * message and linked posts. Lombok generates its getters and setters, and equality uses id alone.
 */
package it.quanolio.androidsdk.models;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Geofence extends RealmObject {

    private Date created_at;
    private int id;
    private double latitude;
    private double longitude;
    private String message;
    private String name;
    private RealmList<Post> posts;
    private int radius;
    private String type;
    private Date updated_at;

    /**
     * Starts posts as an empty list, so callers can add to it without a null check.
     */
    public Geofence() {
        posts = new RealmList<>();
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final Geofence geofence = (Geofence) o;

        return id == geofence.id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
