// Stand-in for Play services' LocationSettingsRequest (play-services-location is not served here).
package com.google.android.gms.location;

import java.util.ArrayList;
import java.util.List;

public final class LocationSettingsRequest {
    final List<LocationRequest> requests;
    final boolean needBle;

    private LocationSettingsRequest(List<LocationRequest> requests, boolean needBle) {
        this.requests = requests;
        this.needBle = needBle;
    }

    public static final class Builder {
        private final List<LocationRequest> requests = new ArrayList<>();
        private boolean needBle;

        public Builder addLocationRequest(LocationRequest request) {
            requests.add(request);
            return this;
        }

        public Builder setNeedBle(boolean needBle) {
            this.needBle = needBle;
            return this;
        }

        /**
         * The flag is ignored in this stub; Play services keeps it for its resolution dialog.
         */
        public Builder setAlwaysShow(boolean alwaysShow) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest(requests, needBle);
        }
    }
}
