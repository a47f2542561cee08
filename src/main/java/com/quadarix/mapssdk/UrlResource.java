package com.quadarix.mapssdk;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class encapsulating a QuadaRix resource, with the URL endpoints from which it can be queried
 */
final class UrlResource {

    @SerializedName("estimatedSize")
    long estimatedSize;
    @SerializedName("type")
    UrlResourceGroupType type;
    @SerializedName("urls")
    List<String> urls;

    /**
     * Helper method for getting the resource url lists.
     *
     * @return A List of strings containing the endpoint of the resource.
     */
    @NonNull
    final List<String> getUrls() {
        // A missing urls field is replaced by an empty list kept in the field, so later calls
        // return that same list.
        if (urls == null) {
            urls = new ArrayList<>();
        }
        return urls;
    }
}
