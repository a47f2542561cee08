// Stand-in for Realm's RealmObjectProxy: the generated-proxy type the models test for; no class implements it here.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
