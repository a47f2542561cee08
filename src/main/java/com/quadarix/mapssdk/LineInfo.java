/*
 * Holds line data that Gson reads from JSON. Each field is filled from the key named in its
 * @SerializedName and returned by a plain getter; there are no setters or other logic, so a field
 * stays null when its key is absent.
 */
package com.quadarix.mapssdk;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LineInfo implements MPModelBase {
    @SerializedName("agencies")
    @Nullable
    private List<AgencyInfo> agencies;

    /**
     * Returns the stored list itself, so changes a caller makes to it also change this object's
     * state.
     */
    @Nullable
    public List<AgencyInfo> getAgencies() {
        return agencies;
    }

    @SerializedName("color")
    @Nullable
    private String color;

    @SerializedName("icon")
    @Nullable
    private String icon;


    @SerializedName("short_name")
    @Nullable
    private String short_name;

    /**
     * color and text_color stay as the raw strings from the JSON; they are not parsed into colour
     * values here.
     */
    @SerializedName("text_color")
    @Nullable
    private String text_color;

    @SerializedName("url")
    @Nullable
    private String url;

    @SerializedName("vehicle")
    @Nullable
    private VehicleInfo vehicle;

    @SerializedName("name")
    @Nullable
    private String name;

    @Nullable
    public String getColor() {
        return color;
    }

    @Nullable
    public String getIcon() {
        return icon;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getShort_name() {
        return short_name;
    }

    @Nullable
    public String getText_color() {
        return text_color;
    }

    @Nullable
    public String getUrl() {
        return url;
    }

    @Nullable
    public VehicleInfo getVehicle() {
        return vehicle;
    }

}
