package it.quanolio.androidsdk.util;

/**
 * Marks a Realm model whose linked objects RealmUtils.deleteCascade deletes along with it.
 */
public interface IRealmCascade {
}
