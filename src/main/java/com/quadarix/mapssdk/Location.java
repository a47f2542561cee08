/*
 * Models one POI entry that Gson fills from JSON: an id, its properties, its geometry and optional
 * restriction strings. clearEmptyFields replaces empty property containers with null, so
 * afterwards an empty value and a missing one look the same. toString shows the content only in
 * developer mode.
 */
package com.quadarix.mapssdk;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/** A representation of a simple POI as received from the QuadaRix data. */
final class Location implements MPModelBase {

    static final String TAG = "Location";

    @NonNull
    @SerializedName("id")
    String id;

    @NonNull
    @SerializedName("properties")
    PropertyData properties;

    @NonNull
    @SerializedName("geometry")
    Geometry geometry;

    @Nullable
    @SerializedName("restrictions")
    String[] restrictions;

    @Keep
    Location() {}

    /**
     * Housekeeping to assign null to any empty containers.
     **/
    final void clearEmptyFields() {
        // Requires properties to be non-null, because each check dereferences it directly.
        if ( properties.aliases != null && properties.aliases.length == 0 ) properties.aliases = null;
        if ( properties.categories != null && properties.categories.isEmpty() ) properties.categories = null;
        if ( properties.description != null && properties.description.isEmpty() ) properties.description = null;
        if ( properties.imageurl != null && properties.imageurl.isEmpty() ) properties.imageurl = null;
        if ( properties.contact != null && properties.contact.isEmpty() ) properties.contact = null;
        if ( properties.fields != null && properties.fields.isEmpty() ) properties.fields = null;
    }

    @Override @NonNull
    public final String toString() {
        // Outside developer mode, or when id, properties or geometry is null, falls back to
        // Object.toString.
        return dbglog.isDeveloperMode() && id != null && properties != null && geometry != null ?
                id + ", " + properties.name + ", " + geometry + ", " + properties.floor : super.toString();
    }
}
