/*
 * Sits between the scanner callbacks and the listeners. Each event first updates inRange and then
 * dispatches by the interfaces a listener implements, so a listener only gets the calls of its
 * interfaces. The copy-on-write lists iterate over a snapshot, so listeners can be added or
 * removed during a dispatch. getClosestBeacon matches inRange against the stored beacons.
 */
package it.quanolio.androidsdk.monitoring;

import com.kontakt.sdk.android.common.profile.IBeaconDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.realm.Realm;
import it.quanolio.androidsdk.models.Beacon;
import it.quanolio.androidsdk.util.QuanolioRealm;

/**
 * Hands the scanner's beacon events on to the registered listeners, each in the form it asked for,
 * and keeps the beacons last seen in range.
 */
class BeaconBroadcaster {
    private final List<BeaconListener> listeners = new CopyOnWriteArrayList<>();
    private final List<IBeaconDevice> inRange = new CopyOnWriteArrayList<>();

    void addListener(BeaconListener listener) {
        // A repeated registration is ignored, so no listener is called twice per event.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    void removeListener(BeaconListener listener) {
        listeners.remove(listener);
    }

    void askListenersToStop() {
        // Cleared before notifying, so a listener that calls getClosestBeacon from
        // onScanningStopped gets null.
        inRange.clear();
        for (BeaconListener listener : listeners) listener.onScanningStopped();
    }

    void onBeaconDiscovered(IBeaconDevice beacon) {
        inRange.add(beacon);
        for (BeaconListener listener : listeners) {
            if (listener instanceof BeaconMonitorListener) ((BeaconMonitorListener) listener).onBeaconDiscovered(beacon);
        }
    }

    void onBeaconLost(IBeaconDevice beacon) {
        inRange.remove(beacon);
        for (BeaconListener listener : listeners) {
            if (listener instanceof BeaconMonitorListener) ((BeaconMonitorListener) listener).onBeaconLost(beacon);
        }
    }

    void onBeaconsUpdated(List<IBeaconDevice> beacons) {
        inRange.clear();
        inRange.addAll(beacons);
        for (BeaconListener listener : listeners) {
            // The region check must come first, since BeaconRegionListener extends
            // BeaconUpdateListener. In the other order, region listeners would get the unfiltered
            // list.
            if (listener instanceof BeaconRegionListener) {
                List<IBeaconDevice> inRegion = new ArrayList<>();
                for (IBeaconDevice beacon : beacons) {
                    if (((BeaconRegionListener) listener).isInRegion(beacon)) inRegion.add(beacon);
                }
                // With A, B and C in range and only B in the region, the listener gets [B]. With
                // none in the region, it is not called.
                if (!inRegion.isEmpty()) ((BeaconRegionListener) listener).onBeaconsUpdated(inRegion);
            } else if (listener instanceof BeaconUpdateListener) {
                ((BeaconUpdateListener) listener).onBeaconsUpdated(beacons);
            }
        }
    }

    /**
     * Registers the listener and returns the stored beacon of the first one in range, or null
     * when none in range is stored.
     */
    Beacon getClosestBeacon(BeaconListener listener) {
        addListener(listener);
        Realm realm = QuanolioRealm.getRealm();
        // First means first in inRange order, which is discovery or update order, not signal
        // strength. A match needs the same uuid string, major and minor.
        for (IBeaconDevice device : inRange) {
            Beacon beacon = realm.where(Beacon.class)
                    .equalTo("uuid", device.getProximityUUID().toString())
                    .equalTo("major", device.getMajor())
                    .equalTo("minor", device.getMinor())
                    .findFirst();
            if (beacon != null) return beacon;
        }
        return null;
    }
}
