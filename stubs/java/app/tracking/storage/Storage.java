// Stand-in for the Adform tracking SDK's storage (an ad-tracking service, not served here): the SDK's shared preferences.
package app.tracking.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class Storage {
    private final SharedPreferences preferences;

    public Storage(Context context) {
        preferences = context.getSharedPreferences("adform_tracking", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key) {
        return preferences.getBoolean(key, false);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
