/*
 * Maps each of 28 SDK model classes to per-class calls for Realm's mediator operations:
 * copy-or-update, column-info creation, detached copies, schema-info maps, class-name lookup and
 * instance construction. Each dispatching method tests the incoming class with equals against the
 * same 28 classes in the same order. It then forwards to the static method or constructor of the
 * class paired with that model. A class outside the set falls through to a final else that throws
 * the value returned by RealmProxyMediator.f. The only field is MODEL_CLASSES, filled once in the
 * static initializer. newInstance alone works with outside state: it loads an object context
 * before construction and calls its a() in a finally block.
 */
package io.realm;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import it.quanolio.androidsdk.models.Action;
import it.quanolio.androidsdk.models.Audience;
import it.quanolio.androidsdk.models.Beacon;
import it.quanolio.androidsdk.models.BeaconCategory;
import it.quanolio.androidsdk.models.BeaconView;
import it.quanolio.androidsdk.models.Content;
import it.quanolio.androidsdk.models.Event;
import it.quanolio.androidsdk.models.Geofence;
import it.quanolio.androidsdk.models.Guest;
import it.quanolio.androidsdk.models.Media;
import it.quanolio.androidsdk.models.Organization;
import it.quanolio.androidsdk.models.Post;
import it.quanolio.androidsdk.models.PostField;
import it.quanolio.androidsdk.models.PostLike;
import it.quanolio.androidsdk.models.PostPeriod;
import it.quanolio.androidsdk.models.PostView;
import it.quanolio.androidsdk.models.Redemption;
import it.quanolio.androidsdk.models.Region;
import it.quanolio.androidsdk.models.Reward;
import it.quanolio.androidsdk.models.RewardCategory;
import it.quanolio.androidsdk.models.RewardLimit;
import it.quanolio.androidsdk.models.Rules;
import it.quanolio.androidsdk.models.Shop;
import it.quanolio.androidsdk.models.ShopCategory;
import it.quanolio.androidsdk.models.Token;
import it.quanolio.androidsdk.models.Urls;
import it.quanolio.androidsdk.models.User;
import it.quanolio.androidsdk.models.VisitPeriod;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

// Dispatches Realm operations on the SDK's model classes to their generated proxies.
@RealmModule
class QuanolioModuleMediator extends RealmProxyMediator {

    /**
     * Registry of the 28 model classes. g() returns this same instance on every call, so it is
     * built once per class load and shared by all callers.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // The initial capacity of 28 matches the number of add calls below. The set's iteration
        // order follows HashSet hashing, not this add order, so code reading g() must not rely on
        // the listing sequence.
        Set<Class<? extends RealmModel>> set = new HashSet<Class<? extends RealmModel>>(28);
        set.add(PostField.class);
        set.add(Urls.class);
        set.add(Event.class);
        set.add(Organization.class);
        set.add(Beacon.class);
        set.add(Action.class);
        set.add(Content.class);
        set.add(BeaconCategory.class);
        set.add(Region.class);
        set.add(Redemption.class);
        set.add(ShopCategory.class);
        set.add(User.class);
        set.add(BeaconView.class);
        set.add(Shop.class);
        set.add(Geofence.class);
        set.add(PostView.class);
        set.add(Rules.class);
        set.add(Media.class);
        set.add(PostLike.class);
        set.add(PostPeriod.class);
        set.add(RewardLimit.class);
        set.add(RewardCategory.class);
        set.add(Token.class);
        set.add(Reward.class);
        set.add(Audience.class);
        set.add(Post.class);
        set.add(Guest.class);
        set.add(VisitPeriod.class);
        // Wrapping in Collections.unmodifiableSet makes add or remove through g() throw
        // UnsupportedOperationException. The backing HashSet is held only by the local variable,
        // so nothing else can change it after this line.
        MODEL_CLASSES = Collections.unmodifiableSet(set);
    }

    /**
     * Passes obj, the update flag, the cache and the import flags unchanged to the d method of the
     * class paired with the model class (r1 for PostField, x1 for Post, and so on). It also passes
     * the value realm.X().f returns for that model class, cast to the paired class's nested a
     * type. The result is cast twice: clazz.cast checks it at run time against the model class,
     * and the unchecked (E) cast adapts it to the caller's type parameter.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // A RealmObjectProxy instance is resolved to its superclass so the equals tests compare
        // against the model class; any other object keeps its own runtime class. Matching is
        // exact, so a non-proxy subclass of a model class matches no branch and reaches the throw.
        // Example: a proxy whose superclass is Post gives clazz = Post.class and selects the
        // branch calling x1.d with obj cast to Post. A null obj fails here on getClass with
        // NullPointerException, before any branch.
        Class<?> clazz = (obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass();

        // Each model class appears in exactly one test, so branch order does not change the
        // result. A new model class needs a branch here and in every other chain, plus entries in
        // MODEL_CLASSES and e(); otherwise it reaches the throw in some methods but not others.
        if (clazz.equals(PostField.class)) {
            // The (r1.a) cast must agree with what realm.X().f returns for PostField; a mismatched
            // type fails with ClassCastException before r1.d runs.
            return (E) clazz.cast(r1.d(realm, (r1.a) realm.X().f(PostField.class), (PostField) obj, update, cache, flags));
        } else if (clazz.equals(Urls.class)) {
            return (E) clazz.cast(t2.d(realm, (t2.a) realm.X().f(Urls.class), (Urls) obj, update, cache, flags));
        } else if (clazz.equals(Event.class)) {
            return (E) clazz.cast(h1.d(realm, (h1.a) realm.X().f(Event.class), (Event) obj, update, cache, flags));
        } else if (clazz.equals(Organization.class)) {
            return (E) clazz.cast(p1.d(realm, (p1.a) realm.X().f(Organization.class), (Organization) obj, update, cache, flags));
        } else if (clazz.equals(Beacon.class)) {
            return (E) clazz.cast(b1.d(realm, (b1.a) realm.X().f(Beacon.class), (Beacon) obj, update, cache, flags));
        } else if (clazz.equals(Action.class)) {
            return (E) clazz.cast(v0.d(realm, (v0.a) realm.X().f(Action.class), (Action) obj, update, cache, flags));
        } else if (clazz.equals(Content.class)) {
            return (E) clazz.cast(f1.d(realm, (f1.a) realm.X().f(Content.class), (Content) obj, update, cache, flags));
        } else if (clazz.equals(BeaconCategory.class)) {
            return (E) clazz.cast(z0.d(realm, (z0.a) realm.X().f(BeaconCategory.class), (BeaconCategory) obj, update, cache, flags));
        } else if (clazz.equals(Region.class)) {
            return (E) clazz.cast(d2.d(realm, (d2.a) realm.X().f(Region.class), (Region) obj, update, cache, flags));
        } else if (clazz.equals(Redemption.class)) {
            return (E) clazz.cast(b2.d(realm, (b2.a) realm.X().f(Redemption.class), (Redemption) obj, update, cache, flags));
        } else if (clazz.equals(ShopCategory.class)) {
            return (E) clazz.cast(n2.d(realm, (n2.a) realm.X().f(ShopCategory.class), (ShopCategory) obj, update, cache, flags));
        } else if (clazz.equals(User.class)) {
            return (E) clazz.cast(v2.d(realm, (v2.a) realm.X().f(User.class), (User) obj, update, cache, flags));
        } else if (clazz.equals(BeaconView.class)) {
            return (E) clazz.cast(d1.d(realm, (d1.a) realm.X().f(BeaconView.class), (BeaconView) obj, update, cache, flags));
        } else if (clazz.equals(Shop.class)) {
            return (E) clazz.cast(p2.d(realm, (p2.a) realm.X().f(Shop.class), (Shop) obj, update, cache, flags));
        } else if (clazz.equals(Geofence.class)) {
            return (E) clazz.cast(j1.d(realm, (j1.a) realm.X().f(Geofence.class), (Geofence) obj, update, cache, flags));
        } else if (clazz.equals(PostView.class)) {
            return (E) clazz.cast(z1.d(realm, (z1.a) realm.X().f(PostView.class), (PostView) obj, update, cache, flags));
        } else if (clazz.equals(Rules.class)) {
            return (E) clazz.cast(l2.d(realm, (l2.a) realm.X().f(Rules.class), (Rules) obj, update, cache, flags));
        } else if (clazz.equals(Media.class)) {
            return (E) clazz.cast(n1.d(realm, (n1.a) realm.X().f(Media.class), (Media) obj, update, cache, flags));
        } else if (clazz.equals(PostLike.class)) {
            return (E) clazz.cast(t1.d(realm, (t1.a) realm.X().f(PostLike.class), (PostLike) obj, update, cache, flags));
        } else if (clazz.equals(PostPeriod.class)) {
            return (E) clazz.cast(v1.d(realm, (v1.a) realm.X().f(PostPeriod.class), (PostPeriod) obj, update, cache, flags));
        } else if (clazz.equals(RewardLimit.class)) {
            return (E) clazz.cast(h2.d(realm, (h2.a) realm.X().f(RewardLimit.class), (RewardLimit) obj, update, cache, flags));
        } else if (clazz.equals(RewardCategory.class)) {
            return (E) clazz.cast(f2.d(realm, (f2.a) realm.X().f(RewardCategory.class), (RewardCategory) obj, update, cache, flags));
        } else if (clazz.equals(Token.class)) {
            return (E) clazz.cast(r2.d(realm, (r2.a) realm.X().f(Token.class), (Token) obj, update, cache, flags));
        } else if (clazz.equals(Reward.class)) {
            return (E) clazz.cast(j2.d(realm, (j2.a) realm.X().f(Reward.class), (Reward) obj, update, cache, flags));
        } else if (clazz.equals(Audience.class)) {
            return (E) clazz.cast(x0.d(realm, (x0.a) realm.X().f(Audience.class), (Audience) obj, update, cache, flags));
        } else if (clazz.equals(Post.class)) {
            return (E) clazz.cast(x1.d(realm, (x1.a) realm.X().f(Post.class), (Post) obj, update, cache, flags));
        } else if (clazz.equals(Guest.class)) {
            return (E) clazz.cast(l1.d(realm, (l1.a) realm.X().f(Guest.class), (Guest) obj, update, cache, flags));
        } else if (clazz.equals(VisitPeriod.class)) {
            return (E) clazz.cast(x2.d(realm, (x2.a) realm.X().f(VisitPeriod.class), (VisitPeriod) obj, update, cache, flags));
        } else {
            // The value returned by RealmProxyMediator.f for clazz is thrown here, so callers get
            // an exception rather than a null result for an unregistered class.
            throw RealmProxyMediator.f(clazz);
        }
    }

    /**
     * Returns whatever the paired class's static e produces from schemaInfo, so the content of the
     * result is decided per model class.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // Unlike copyOrUpdate and createDetachedCopy, this method calls a(clazz) before any
        // comparison. That call therefore also happens for classes that later reach the throw, and
        // if it throws, the chain is never reached.
        a(clazz);

        // clazz is compared exactly as given, with no superclass step. Callers must pass the model
        // class itself; a proxy's class would match no branch.
        if (clazz.equals(PostField.class)) {
            return r1.e(schemaInfo);
        } else if (clazz.equals(Urls.class)) {
            return t2.e(schemaInfo);
        } else if (clazz.equals(Event.class)) {
            return h1.e(schemaInfo);
        } else if (clazz.equals(Organization.class)) {
            return p1.e(schemaInfo);
        } else if (clazz.equals(Beacon.class)) {
            return b1.e(schemaInfo);
        } else if (clazz.equals(Action.class)) {
            return v0.e(schemaInfo);
        } else if (clazz.equals(Content.class)) {
            return f1.e(schemaInfo);
        } else if (clazz.equals(BeaconCategory.class)) {
            return z0.e(schemaInfo);
        } else if (clazz.equals(Region.class)) {
            return d2.e(schemaInfo);
        } else if (clazz.equals(Redemption.class)) {
            return b2.e(schemaInfo);
        } else if (clazz.equals(ShopCategory.class)) {
            return n2.e(schemaInfo);
        } else if (clazz.equals(User.class)) {
            return v2.e(schemaInfo);
        } else if (clazz.equals(BeaconView.class)) {
            return d1.e(schemaInfo);
        } else if (clazz.equals(Shop.class)) {
            return p2.e(schemaInfo);
        } else if (clazz.equals(Geofence.class)) {
            return j1.e(schemaInfo);
        } else if (clazz.equals(PostView.class)) {
            return z1.e(schemaInfo);
        } else if (clazz.equals(Rules.class)) {
            return l2.e(schemaInfo);
        } else if (clazz.equals(Media.class)) {
            return n1.e(schemaInfo);
        } else if (clazz.equals(PostLike.class)) {
            return t1.e(schemaInfo);
        } else if (clazz.equals(PostPeriod.class)) {
            return v1.e(schemaInfo);
        } else if (clazz.equals(RewardLimit.class)) {
            return h2.e(schemaInfo);
        } else if (clazz.equals(RewardCategory.class)) {
            return f2.e(schemaInfo);
        } else if (clazz.equals(Token.class)) {
            return r2.e(schemaInfo);
        } else if (clazz.equals(Reward.class)) {
            return j2.e(schemaInfo);
        } else if (clazz.equals(Audience.class)) {
            return x0.e(schemaInfo);
        } else if (clazz.equals(Post.class)) {
            return x1.e(schemaInfo);
        } else if (clazz.equals(Guest.class)) {
            return l1.e(schemaInfo);
        } else if (clazz.equals(VisitPeriod.class)) {
            return x2.e(schemaInfo);
        } else {
            throw RealmProxyMediator.f(clazz);
        }
    }

    /**
     * Each branch passes the literal 0 ahead of maxDepth and hands the caller's cache map through
     * unchanged to the paired class's f.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // realmObject is expected to be a managed proxy, whose superclass is the model class
        @SuppressWarnings("unchecked") Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        // Only the superclass is compared, with no instanceof check as in copyOrUpdate. An
        // unmanaged model instance therefore yields its own superclass, which matches no test
        // unless that superclass is itself one of the 28 model classes, so such input reaches the
        // throw. Example: a managed object whose superclass is Token selects the branch calling
        // r2.f with 0, maxDepth and cache.
        if (clazz.equals(PostField.class)) {
            return (E) clazz.cast(r1.f((PostField) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Urls.class)) {
            return (E) clazz.cast(t2.f((Urls) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Event.class)) {
            return (E) clazz.cast(h1.f((Event) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Organization.class)) {
            return (E) clazz.cast(p1.f((Organization) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Beacon.class)) {
            return (E) clazz.cast(b1.f((Beacon) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Action.class)) {
            return (E) clazz.cast(v0.f((Action) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Content.class)) {
            return (E) clazz.cast(f1.f((Content) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(BeaconCategory.class)) {
            return (E) clazz.cast(z0.f((BeaconCategory) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Region.class)) {
            return (E) clazz.cast(d2.f((Region) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Redemption.class)) {
            return (E) clazz.cast(b2.f((Redemption) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(ShopCategory.class)) {
            return (E) clazz.cast(n2.f((ShopCategory) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(User.class)) {
            return (E) clazz.cast(v2.f((User) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(BeaconView.class)) {
            return (E) clazz.cast(d1.f((BeaconView) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Shop.class)) {
            return (E) clazz.cast(p2.f((Shop) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Geofence.class)) {
            return (E) clazz.cast(j1.f((Geofence) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PostView.class)) {
            return (E) clazz.cast(z1.f((PostView) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Rules.class)) {
            return (E) clazz.cast(l2.f((Rules) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Media.class)) {
            return (E) clazz.cast(n1.f((Media) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PostLike.class)) {
            return (E) clazz.cast(t1.f((PostLike) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(PostPeriod.class)) {
            return (E) clazz.cast(v1.f((PostPeriod) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RewardLimit.class)) {
            return (E) clazz.cast(h2.f((RewardLimit) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(RewardCategory.class)) {
            return (E) clazz.cast(f2.f((RewardCategory) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Token.class)) {
            return (E) clazz.cast(r2.f((Token) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Reward.class)) {
            return (E) clazz.cast(j2.f((Reward) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Audience.class)) {
            return (E) clazz.cast(x0.f((Audience) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Post.class)) {
            return (E) clazz.cast(x1.f((Post) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(Guest.class)) {
            return (E) clazz.cast(l1.f((Guest) realmObject, 0, maxDepth, cache));
        } else if (clazz.equals(VisitPeriod.class)) {
            return (E) clazz.cast(x2.f((VisitPeriod) realmObject, 0, maxDepth, cache));
        } else {
            // Classes outside the 28 leave through the same exception as in the other chains.
            throw RealmProxyMediator.f(clazz);
        }
    }

    /**
     * Builds a fresh HashMap on every call, pairing each model class with the value its paired
     * class's static h() returns. Callers receive their own mutable map, and every h() is called
     * again on each invocation.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> e() {
        // Holds the same 28 keys as MODEL_CLASSES; the two lists must be kept in step so every
        // registered class has an entry here.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(28);
        map.put(PostField.class, r1.h());
        map.put(Urls.class, t2.h());
        map.put(Event.class, h1.h());
        map.put(Organization.class, p1.h());
        map.put(Beacon.class, b1.h());
        map.put(Action.class, v0.h());
        map.put(Content.class, f1.h());
        map.put(BeaconCategory.class, z0.h());
        map.put(Region.class, d2.h());
        map.put(Redemption.class, b2.h());
        map.put(ShopCategory.class, n2.h());
        map.put(User.class, v2.h());
        map.put(BeaconView.class, d1.h());
        map.put(Shop.class, p2.h());
        map.put(Geofence.class, j1.h());
        map.put(PostView.class, z1.h());
        map.put(Rules.class, l2.h());
        map.put(Media.class, n1.h());
        map.put(PostLike.class, t1.h());
        map.put(PostPeriod.class, v1.h());
        map.put(RewardLimit.class, h2.h());
        map.put(RewardCategory.class, f2.h());
        map.put(Token.class, r2.h());
        map.put(Reward.class, j2.h());
        map.put(Audience.class, x0.h());
        map.put(Post.class, x1.h());
        map.put(Guest.class, l1.h());
        map.put(VisitPeriod.class, x2.h());
        // The map is returned without an unmodifiable wrapper, in contrast to g().
        return map;
    }

    /**
     * Returns the MODEL_CLASSES instance itself, not a copy, so repeated calls give the same
     * object and cost only the field read.
     */
    @Override
    public Set<Class<? extends RealmModel>> g() {
        return MODEL_CLASSES;
    }

    /**
     * Maps each model class to a hard-coded string equal to its simple class name, for example
     * Urls.class to "Urls" and VisitPeriod.class to "VisitPeriod". Because the strings are
     * literals, renaming a model class leaves the returned name unchanged unless the matching line
     * here is edited too.
     */
    @Override
    public String i(Class<? extends RealmModel> clazz) {
        // As in createColumnInfo, a(clazz) runs before the comparisons, so it is applied to
        // unknown classes as well before they reach the throw.
        a(clazz);

        if (clazz.equals(PostField.class)) {
            return "PostField";
        } else if (clazz.equals(Urls.class)) {
            return "Urls";
        } else if (clazz.equals(Event.class)) {
            return "Event";
        } else if (clazz.equals(Organization.class)) {
            return "Organization";
        } else if (clazz.equals(Beacon.class)) {
            return "Beacon";
        } else if (clazz.equals(Action.class)) {
            return "Action";
        } else if (clazz.equals(Content.class)) {
            return "Content";
        } else if (clazz.equals(BeaconCategory.class)) {
            return "BeaconCategory";
        } else if (clazz.equals(Region.class)) {
            return "Region";
        } else if (clazz.equals(Redemption.class)) {
            return "Redemption";
        } else if (clazz.equals(ShopCategory.class)) {
            return "ShopCategory";
        } else if (clazz.equals(User.class)) {
            return "User";
        } else if (clazz.equals(BeaconView.class)) {
            return "BeaconView";
        } else if (clazz.equals(Shop.class)) {
            return "Shop";
        } else if (clazz.equals(Geofence.class)) {
            return "Geofence";
        } else if (clazz.equals(PostView.class)) {
            return "PostView";
        } else if (clazz.equals(Rules.class)) {
            return "Rules";
        } else if (clazz.equals(Media.class)) {
            return "Media";
        } else if (clazz.equals(PostLike.class)) {
            return "PostLike";
        } else if (clazz.equals(PostPeriod.class)) {
            return "PostPeriod";
        } else if (clazz.equals(RewardLimit.class)) {
            return "RewardLimit";
        } else if (clazz.equals(RewardCategory.class)) {
            return "RewardCategory";
        } else if (clazz.equals(Token.class)) {
            return "Token";
        } else if (clazz.equals(Reward.class)) {
            return "Reward";
        } else if (clazz.equals(Audience.class)) {
            return "Audience";
        } else if (clazz.equals(Post.class)) {
            return "Post";
        } else if (clazz.equals(Guest.class)) {
            return "Guest";
        } else if (clazz.equals(VisitPeriod.class)) {
            return "VisitPeriod";
        } else {
            // No name is derived from clazz itself; an unknown class that gets past a(clazz)
            // throws here.
            throw RealmProxyMediator.f(clazz);
        }
    }

    /**
     * Builds an instance of the paired class with its no-argument constructor while the object
     * context holds baseRealm, row, columnInfo, acceptDefaultValue and excludeFields. The instance
     * is returned cast to clazz.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context object is fetched from BaseRealm.c rather than created here, so the set and
        // a() calls below act on state that lives outside this method.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.c.get();
        try {
            // baseRealm arrives as Object and is cast here. A non-BaseRealm value throws
            // ClassCastException inside the try, so the finally block still runs. set comes before
            // the constructor call, so the context already holds these five values when the
            // constructor runs.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // a(clazz) comes after set, so even if it throws, the values were already placed and
            // the finally block runs.
            a(clazz);

            // row, columnInfo and the other arguments are not passed to any constructor; they are
            // only placed in the context above. Example: clazz = Shop.class reaches new p2(), and
            // clazz.cast throws ClassCastException if that instance is not assignable to Shop.
            if (clazz.equals(PostField.class)) {
                return clazz.cast(new r1());
            } else if (clazz.equals(Urls.class)) {
                return clazz.cast(new t2());
            } else if (clazz.equals(Event.class)) {
                return clazz.cast(new h1());
            } else if (clazz.equals(Organization.class)) {
                return clazz.cast(new p1());
            } else if (clazz.equals(Beacon.class)) {
                return clazz.cast(new b1());
            } else if (clazz.equals(Action.class)) {
                return clazz.cast(new v0());
            } else if (clazz.equals(Content.class)) {
                return clazz.cast(new f1());
            } else if (clazz.equals(BeaconCategory.class)) {
                return clazz.cast(new z0());
            } else if (clazz.equals(Region.class)) {
                return clazz.cast(new d2());
            } else if (clazz.equals(Redemption.class)) {
                return clazz.cast(new b2());
            } else if (clazz.equals(ShopCategory.class)) {
                return clazz.cast(new n2());
            } else if (clazz.equals(User.class)) {
                return clazz.cast(new v2());
            } else if (clazz.equals(BeaconView.class)) {
                return clazz.cast(new d1());
            } else if (clazz.equals(Shop.class)) {
                return clazz.cast(new p2());
            } else if (clazz.equals(Geofence.class)) {
                return clazz.cast(new j1());
            } else if (clazz.equals(PostView.class)) {
                return clazz.cast(new z1());
            } else if (clazz.equals(Rules.class)) {
                return clazz.cast(new l2());
            } else if (clazz.equals(Media.class)) {
                return clazz.cast(new n1());
            } else if (clazz.equals(PostLike.class)) {
                return clazz.cast(new t1());
            } else if (clazz.equals(PostPeriod.class)) {
                return clazz.cast(new v1());
            } else if (clazz.equals(RewardLimit.class)) {
                return clazz.cast(new h2());
            } else if (clazz.equals(RewardCategory.class)) {
                return clazz.cast(new f2());
            } else if (clazz.equals(Token.class)) {
                return clazz.cast(new r2());
            } else if (clazz.equals(Reward.class)) {
                return clazz.cast(new j2());
            } else if (clazz.equals(Audience.class)) {
                return clazz.cast(new x0());
            } else if (clazz.equals(Post.class)) {
                return clazz.cast(new x1());
            } else if (clazz.equals(Guest.class)) {
                return clazz.cast(new l1());
            } else if (clazz.equals(VisitPeriod.class)) {
                return clazz.cast(new x2());
            } else {
                // The throw is inside the try, so objectContext.a() still runs before the
                // exception leaves the method.
                throw RealmProxyMediator.f(clazz);
            }
        } finally {
            // Runs on every exit path: a normal return, the unknown-class throw, a failing cast or
            // an exception from a constructor or a(clazz).
            objectContext.a();
        }
    }

    /**
     * Returns the constant true, independent of any argument or state.
     */
    @Override
    public boolean k() {
        return true;
    }
}
