// Stand-in for Play services' LocationSettingsStates (play-services-location is not served here).
package com.google.android.gms.location;

public final class LocationSettingsStates {
    private final boolean locationUsable;
    private final boolean bleUsable;

    LocationSettingsStates(boolean locationUsable, boolean bleUsable) {
        this.locationUsable = locationUsable;
        this.bleUsable = bleUsable;
    }

    /**
     * This stub returns the flag it was built with, unlike Play services, where location counts as
     * usable when GPS or network location is usable.
     */
    public boolean isLocationUsable() {
        return locationUsable;
    }

    public boolean isBleUsable() {
        return bleUsable;
    }
}
