// Stand-in for the indoor-maps SDK's highway kinds of a route step (the SDK is not served here).
package com.quadarix.mapssdk;

import java.util.Arrays;
import java.util.List;

public final class Highway {
    private static final List<String> NAMES = Arrays.asList("footway", "steps", "elevator", "escalator", "ramp", "travelator", "residential");

    private Highway() {
    }

    /** The index of the kind, or -1 for none or an unknown one. */
    public static int toCode(String highway) {
        return highway == null ? -1 : NAMES.indexOf(highway);
    }
}
