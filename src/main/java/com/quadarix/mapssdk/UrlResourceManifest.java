package com.quadarix.mapssdk;

import androidx.annotation.Nullable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Model class encapsulating a resource manifest
 */
class UrlResourceManifest {

    private static final String TAG = "cb";
    @Expose
    @SerializedName("totalEstimatedSize")
    long totalEstimatedSize;
    @SerializedName("resources")
    List<UrlResource> resources;

    /**
     * Helper method for getting a specific UrlResource
     *
     * @param type The UrlResourceGroupType of the wanted resource
     * @return A UrlResource for the requested resource type
     */
    @Nullable
    final UrlResource getResource(UrlResourceGroupType type) {
        // The first match wins, and null comes back when no resource has this type.
        for (UrlResource urlResource : resources) {
            if (urlResource.type == type) {
                return urlResource;
            }
        }
        return null;
    }
}
