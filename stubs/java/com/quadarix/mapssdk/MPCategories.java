// Stand-in for the indoor-maps SDK's category names by key (the SDK is not served here).
package com.quadarix.mapssdk;

import java.util.Map;

public class MPCategories {
    private final Map<String, String> names;

    MPCategories(Map<String, String> names) {
        this.names = names;
    }

    public String getValue(String key) {
        return names.get(key);
    }
}
