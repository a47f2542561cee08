package it.quanolio.shopping.model;

import android.content.Context;

import io.realm.Realm;

import it.quanolio.androidsdk.util.QuanolioRealm;

/**
 * The app's Realm: the database QuanolioRealm opens, so what the services cache here (the opening
 * hours) is what the facades read back through QuanolioRealm.
 */
public class AppRealm {

    public static Realm getRealm(Context context) {
        QuanolioRealm.initialize(context);
        return QuanolioRealm.getRealm();
    }
}
