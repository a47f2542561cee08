package it.quanolio.androidsdk.util;

import io.realm.annotations.RealmModule;

/**
 * The Realm module of the SDK's model classes, which QuanolioRealm opens its database with.
 */
@RealmModule(library = true, allClasses = true)
public class QuanolioModule {
}
