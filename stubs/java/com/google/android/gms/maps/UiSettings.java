// Stand-in for Google Maps' UiSettings (play-services-maps is not served here).
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean compassEnabled = true;

    public boolean isCompassEnabled() {
        return compassEnabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
