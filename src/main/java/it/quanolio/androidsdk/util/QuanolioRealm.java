package it.quanolio.androidsdk.util;

import android.content.Context;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * Holds one static configuration shared by every caller of getRealm.
 */
public class QuanolioRealm {
    private static RealmConfiguration configuration;

    /**
     * Allows access to the configured database.
     * @return realm
     */
    public static Realm getRealm(){
        // Fails until initialize or setConfiguration has stored a configuration.
        if(QuanolioRealm.configuration == null)
            throw new RuntimeException("Missing call to QuanolioRealm.initialize(Context context)");
        return Realm.getInstance(QuanolioRealm.configuration);
    }

    /**
     * Initializes the database, call it once per app lifetime and before getRealm()
     * @param context
     */
    public static void initialize(Context context){
        // Calls after a configuration is stored return at once.
        if(QuanolioRealm.configuration != null) return;
        Realm.init(context);

        // Files older than version 53 pass through QuanolioMigration when opened. Raising this
        // number needs a matching step there.
        RealmConfiguration configuration = new RealmConfiguration.Builder()
                .schemaVersion(53)
                .migration(new QuanolioMigration())
                .modules(new QuanolioModule())
                .build();

        QuanolioRealm.setConfiguration(configuration);
    }

    /**
     * Set a given configuration
     * @param configuration
     */
    public static void setConfiguration(RealmConfiguration configuration){
        // Replaces any earlier configuration. Later getRealm calls use this one.
        QuanolioRealm.configuration = configuration;
    }
}
