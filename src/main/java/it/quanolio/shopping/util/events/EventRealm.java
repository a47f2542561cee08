package it.quanolio.shopping.util.events;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The analytics events' own Realm database, kept apart from the SDK's.
 */
public class EventRealm {
    private static RealmConfiguration configuration;

    public static synchronized Realm getRealm(Context context) {
        if (configuration == null) {
            Realm.init(context);
            configuration = new RealmConfiguration.Builder().name("events.realm").build();
        }
        return Realm.getInstance(configuration);
    }
}
