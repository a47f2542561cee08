/*
 * Holds a solution's configuration as read from JSON by Gson, with each field mapped by its
 * serialized name and exposed through getters that return the stored values, null when absent.
 * Besides plain getters it checks whether a language is offered and builds a map client URL for a
 * site and location from a stored URI template.
 */
package com.quadarix.mapssdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Solution implements MPModelBase {

    private static final String IMPLEMENTATION_TYPE_DEVELOP     = "develop";
    private static final String IMPLEMENTATION_TYPE_SANDBOX     = "sandbox";
    private static final String IMPLEMENTATION_TYPE_FULL_SCALE  = "fullScale";
    private static final String IMPLEMENTATION_TYPE_POC         = "poc";

    /**
     * Package-private, as are several fields, so objects are created and filled only within this
     * package or by Gson.
     */
    Solution() {

    }

    @SerializedName("availableLanguages")
    List<String> mAvailableLanguages;

    @SerializedName("customerId")
    private String mCustomerId;

    @SerializedName("defaultLanguage")
    String mDefaultLanguage;

    @SerializedName("expirationDate")
    private String mExpirationDate;

    @SerializedName("id")
    String mId;

    @SerializedName("implementationType")
    private String mImplementationType;

    @SerializedName("locationTemplate")
    private String mLocationTemplate;

    @SerializedName("mapClientUrl")
    private String mMapClientUrl;

    @SerializedName("minimumVersion")
    private int mMinimumVersion;

    @SerializedName("modules")
    private List<String> mModules;

    @SerializedName("name")
    String mName;

    @SerializedName("positionProviderConfigs")
    private Map<String, Map<String, Object>> mPositionProviderConfigs;

    @SerializedName("types")
    private List<POIType> mTypes;

    @SerializedName("whitelabel")
    boolean mWhitelabel;

    @Nullable
    public List<String> getAvailableLanguages() {
        return mAvailableLanguages;
    }

    @Nullable
    public String getCustomerId() {
        return mCustomerId;
    }

    @Nullable
    public String getDefaultLanguage() {
        return mDefaultLanguage;
    }

    @Nullable
    public String getId() {
        return mId;
    }

    @Nullable
    public String getLocationTemplate() {
        return mLocationTemplate;
    }

    @Nullable
    public String getMapClientUrl() {
        return mMapClientUrl;
    }

    @Nullable
    public String getName() {
        return mName;
    }

    @Nullable
    public Map<String, Map<String,Object>> getPositionProviderConfig() {
        return mPositionProviderConfigs;
    }

    @Nullable
    public List<POIType> getTypes() {
        return mTypes;
    }

    /**
     * The check uses List.contains, so it is an exact, case-sensitive match: "en" does not match
     * "EN".
     */
    public boolean hasLanguage(@Nullable String locale) {
        if (locale == null || mAvailableLanguages == null) {
            return false;
        }

        return mAvailableLanguages.contains(locale);
    }

    @Nullable
    public String parseMapClientUrl(@NonNull String siteId, @NonNull String locationId) {
        // TextUtils.isEmpty also treats null as empty, so the method returns null instead of
        // building a URL from a missing template or id.
        if (mMapClientUrl == null || TextUtils.isEmpty(siteId) || TextUtils.isEmpty(locationId)) {
            return null;
        }

        URITemplate template = new URITemplate(mMapClientUrl);
        HashMap<String, String> variables = new HashMap<>(2);
        // The site id is passed to the template under the name venueId, and the location id under
        // locationId.
        variables.put("venueId", siteId);
        variables.put("locationId", locationId);

        return template.generate(variables);
    }

}
