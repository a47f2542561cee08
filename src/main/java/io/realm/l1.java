/*
 * Maps the Guest model onto rows of a "Guest" table. Each realmGet$/realmSet$ override reads or
 * writes the column whose key the nested class a looked up from the schema, using the row and
 * realm held in the proxy state c. b() must bind c and b from the current object context before
 * any accessor runs, so i() and d() set that context around each new l1(). The static methods move
 * whole objects: g() describes the table's twelve properties, d() sends an object either to c()
 * (insert a new row) or to j() (overwrite the row found by id), and f() builds a detached copy
 * limited by depth. Each copying path passes a shared identity map, so an object reached twice or
 * through a cycle is copied once. equals() and hashCode() identify a proxy by realm string, table
 * name and row key, never by field values.
 */
package io.realm;

import io.realm.exceptions.RealmException;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsList;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.Row;
import io.realm.internal.Table;
import io.realm.internal.objectstore.OsObjectBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Extends Guest so that the realmGet$/realmSet$ methods are replaced by versions backed by the row
 * in c, and implements RealmObjectProxy, whose a() lets copying code reach the proxy state of
 * another object.
 */
@SuppressWarnings("all")
public class l1 extends it.quanolio.androidsdk.models.Guest
        implements RealmObjectProxy, m1 {

    // Column keys of the "Guest" table, in schema order; e is the highest column key.
    static final class a extends ColumnInfo {
        /**
         * Each field holds the key of one named column: f type, g id, h email, i password, j
         * shouldConsent, k balance, l to o the four lists in declaration order, p
         * allowThirdPartyData and q firstName; e is filled separately.
         */
        long f;
        long g;
        long h;
        long i;
        long j;
        long k;
        long l;
        long m;
        long n;
        long o;
        long p;
        long q;
        long e;

        /**
         * Keys come from the "Guest" entry of schemaInfo, so an instance of a belongs to one
         * schema; the 12 passed to super matches the twelve lookups by name, while e is read from
         * the schema object itself.
         */
        a(OsSchemaInfo schemaInfo) {
            super(12);
            OsObjectSchemaInfo objectSchemaInfo = schemaInfo.b("Guest");
            this.f = b("type", "type", objectSchemaInfo);
            this.g = b("id", "id", objectSchemaInfo);
            this.h = b("email", "email", objectSchemaInfo);
            this.i = b("password", "password", objectSchemaInfo);
            this.j = b("shouldConsent", "shouldConsent", objectSchemaInfo);
            this.k = b("balance", "balance", objectSchemaInfo);
            this.l = b("actions", "actions", objectSchemaInfo);
            this.m = b("posts", "posts", objectSchemaInfo);
            this.n = b("redemptions", "redemptions", objectSchemaInfo);
            this.o = b("subscriptions", "subscriptions", objectSchemaInfo);
            this.p = b("allowThirdPartyData", "allowThirdPartyData", objectSchemaInfo);
            this.q = b("firstName", "firstName", objectSchemaInfo);
            this.e = objectSchemaInfo.c();
        }

        /**
         * Copies every key, e included, from src into dst; both arguments must be instances of a
         * or the casts throw ClassCastException, and any column key field added to a must also be
         * copied here or dst keeps its old value.
         */
        @Override
        protected final void c(ColumnInfo src, ColumnInfo dst) {
            final a srcInfo = (a) src;
            final a dstInfo = (a) dst;
            dstInfo.f = srcInfo.f;
            dstInfo.g = srcInfo.g;
            dstInfo.h = srcInfo.h;
            dstInfo.i = srcInfo.i;
            dstInfo.j = srcInfo.j;
            dstInfo.k = srcInfo.k;
            dstInfo.l = srcInfo.l;
            dstInfo.m = srcInfo.m;
            dstInfo.n = srcInfo.n;
            dstInfo.o = srcInfo.o;
            dstInfo.p = srcInfo.p;
            dstInfo.q = srcInfo.q;
            dstInfo.e = srcInfo.e;
        }
    }

    /**
     * Built once when the class loads, by g(); h() hands out this same instance on every call.
     */
    private static final OsObjectSchemaInfo a_4 = g();

    // Column keys of this object's table
    private a b;
    // Realm, row and construction state of this proxy
    private ProxyState<it.quanolio.androidsdk.models.Guest> c;
    // Lazily created views of the list columns
    private RealmList<it.quanolio.androidsdk.models.Action> d;
    /**
     * e, f and g play the same role as d for posts, redemptions and subscriptions; each stays null
     * until its getter first runs.
     */
    private RealmList<it.quanolio.androidsdk.models.Post> e;
    private RealmList<it.quanolio.androidsdk.models.Redemption> f;
    private RealmList<it.quanolio.androidsdk.models.Shop> g;

    /**
     * c is dereferenced here, so it must already be non-null when this body runs; within this
     * class only b() assigns it, from the context that i() and d() set just before calling new
     * l1().
     */
    l1() {
        c.p();
    }

    // Binds this proxy to the realm, row and column info of the current object context.
    @Override
    public void b() {
        // Once c is set the method returns at once, so later calls keep the first binding instead
        // of replacing the state or the column keys.
        if (c != null) {
            return;
        }
        // The column info also comes from the context and is cast to a; a context prepared for
        // another model's column info would fail this cast with ClassCastException.
        final BaseRealm.RealmObjectContext context = BaseRealm.c.get();
        this.b = (a) context.c();
        this.c = new ProxyState<it.quanolio.androidsdk.models.Guest>(this);
        c.r(context.e());
        c.s(context.f());
        c.o(context.b());
        c.q(context.d());
    }

    /**
     * Returns c itself; the list setters below read the row key of each linked object through this
     * same accessor on that object's proxy.
     */
    @Override
    public ProxyState<?> a() {
        return c;
    }

    @Override
    public String realmGet$type() {
        // Every getter starts with this call on the realm before reading from the row, and the
        // list getters make it even when they return an already cached list.
        c.f().l();
        return c.g().C(b.f);
    }

    /**
     * Setters take one of two paths. When c.i() is true the write goes straight to the row's
     * table, addressed by column key and the row key row.a(), and is dropped entirely when c.d()
     * is false; otherwise c.f().l() runs first and the row's own setter is used. In both paths
     * null uses a separate call (N on the table, i on the row) from a non-null value.
     */
    @Override
    public void realmSet$type(String value) {
        if (c.i()) {
            if (!c.d()) {
                return;
            }
            final Row row = c.g();
            if (value == null) {
                row.d().N(b.f, row.a(), true);
            } else {
                row.d().O(b.f, row.a(), value, true);
            }
        } else {
            c.f().l();
            if (value == null) {
                c.g().i(b.f);
            } else {
                c.g().b(b.f, value);
            }
        }
    }

    /**
     * The stored value is a long narrowed to int, so anything beyond int range wraps: 4294967301
     * (2^32 + 5) comes back as 5.
     */
    @Override
    public int realmGet$id() {
        c.f().l();
        return (int) c.g().u(b.g);
    }

    /**
     * Setting id never changes the row: while c.i() is true the call is ignored, and otherwise it
     * throws RealmException after the c.f().l() call, since d() relies on id to find existing
     * rows.
     */
    @Override
    public void realmSet$id(int value) {
        if (c.i()) {
            return;
        }
        c.f().l();
        throw new RealmException("Primary key field 'id' cannot be changed after object was created.");
    }

    @Override
    public String realmGet$email() {
        c.f().l();
        return c.g().C(b.h);
    }

    @Override
    public void realmSet$email(String value) {
        if (c.i()) {
            if (!c.d()) {
                return;
            }
            final Row row = c.g();
            if (value == null) {
                row.d().N(b.h, row.a(), true);
            } else {
                row.d().O(b.h, row.a(), value, true);
            }
        } else {
            c.f().l();
            if (value == null) {
                c.g().i(b.h);
            } else {
                c.g().b(b.h, value);
            }
        }
    }

    @Override
    public String realmGet$password() {
        c.f().l();
        return c.g().C(b.i);
    }

    @Override
    public void realmSet$password(String value) {
        if (c.i()) {
            if (!c.d()) {
                return;
            }
            final Row row = c.g();
            if (value == null) {
                row.d().N(b.i, row.a(), true);
            } else {
                row.d().O(b.i, row.a(), value, true);
            }
        } else {
            c.f().l();
            if (value == null) {
                c.g().i(b.i);
            } else {
                c.g().b(b.i, value);
            }
        }
    }

    @Override
    public boolean realmGet$shouldConsent() {
        c.f().l();
        return c.g().t(b.j);
    }

    @Override
    public void realmSet$shouldConsent(boolean value) {
        if (c.i()) {
            if (!c.d()) {
                return;
            }
            final Row row = c.g();
            row.d().I(b.j, row.a(), value, true);
        } else {
            c.f().l();
            c.g().r(b.j, value);
        }
    }

    /**
     * balance is nullable, so h(b.k) is checked first and an empty cell returns null rather than
     * 0; a stored value is narrowed to int as for id.
     */
    @Override
    public Integer realmGet$balance() {
        c.f().l();
        if (c.g().h(b.k)) {
            return null;
        }
        return (int) c.g().u(b.k);
    }

    /**
     * Non-null values are unboxed and written through M on the table or f on the row; null takes
     * the same N/i calls as the string columns.
     */
    @Override
    public void realmSet$balance(Integer value) {
        if (c.i()) {
            if (!c.d()) {
                return;
            }
            final Row row = c.g();
            if (value == null) {
                row.d().N(b.k, row.a(), true);
            } else {
                row.d().M(b.k, row.a(), value, true);
            }
        } else {
            c.f().l();
            if (value == null) {
                c.g().i(b.k);
            } else {
                c.g().f(b.k, value);
            }
        }
    }

    /**
     * The RealmList over the actions column is built once and kept in d, so later calls return the
     * same object and see the same live column.
     */
    @Override
    public RealmList<it.quanolio.androidsdk.models.Action> realmGet$actions() {
        this.c.f().l();
        if (d != null) {
            return d;
        }
        final OsList osList = c.g().v(b.l);
        d = new RealmList<it.quanolio.androidsdk.models.Action>(it.quanolio.androidsdk.models.Action.class, osList, c.f());
        return d;
    }

    /**
     * Replaces the links stored in the actions column with value. In the c.i() branch the call
     * returns early when c.d() is false or when c.e() contains "actions". A non-null value that is
     * not X() is rebuilt so that unmanaged elements are replaced by realm.C0(item), while null and
     * managed elements are kept as they are. Because value is rebound to the new list, the
     * caller's list is left unchanged.
     */
    @Override
    public void realmSet$actions(RealmList<it.quanolio.androidsdk.models.Action> value) {
        if (this.c.i()) {
            if (!this.c.d()) return;
            if (this.c.e().contains("actions")) return;
            if (value != null && !value.X()) {
                final Realm realm = (Realm) this.c.f();
                final RealmList<it.quanolio.androidsdk.models.Action> original = value;
                value = new RealmList<>();
                for (it.quanolio.androidsdk.models.Action item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.C0(item));
                    }
                }
            }
        }

        this.c.f().l();
        final OsList osList = this.c.g().v(b.l);
        // When the lengths match, each slot is overwritten in place with J; otherwise the list is
        // cleared with A() and refilled by appending with i. Example: three stored links and a
        // three-element value give J at 0, 1 and 2, while a two-element value gives A() and then
        // two appends. A null value always takes the second path and stops right after A().
        if (value != null && value.size() == osList.L()) {
            // For lists of equal lengths, set each element directly.
            int objCount = value.size();
            for (int i = 0; i < objCount; i++) {
                final RealmModel linkedObject = value.get(i);
                // Each element is passed to c.c before its row key is read, and the cast that
                // follows requires every element to be a RealmObjectProxy at this point, or it
                // throws ClassCastException.
                this.c.c(linkedObject);
                osList.J(i, ((RealmObjectProxy) linkedObject).a().g().a());
            }
        } else {
            osList.A();
            if (value == null) return;
            int objCount = value.size();
            for (int i = 0; i < objCount; i++) {
                final RealmModel linkedObject = value.get(i);
                this.c.c(linkedObject);
                osList.i(((RealmObjectProxy) linkedObject).a().g().a());
            }
        }
    }

    /**
     * Same lazy caching as realmGet$actions, kept in e for the posts column.
     */
    @Override
    public RealmList<it.quanolio.androidsdk.models.Post> realmGet$posts() {
        this.c.f().l();
        if (e != null) {
            return e;
        }
        final OsList osList = c.g().v(b.m);
        e = new RealmList<it.quanolio.androidsdk.models.Post>(it.quanolio.androidsdk.models.Post.class, osList, c.f());
        return e;
    }

    /**
     * Same steps as realmSet$actions on the posts column: early returns on !c.d() or when c.e()
     * contains "posts", C0 for unmanaged elements, then J in place when the sizes match, or A()
     * and appends when they differ.
     */
    @Override
    public void realmSet$posts(RealmList<it.quanolio.androidsdk.models.Post> value) {
        if (this.c.i()) {
            if (!this.c.d()) return;
            if (this.c.e().contains("posts")) return;
            if (value != null && !value.X()) {
                final Realm realm = (Realm) this.c.f();
                final RealmList<it.quanolio.androidsdk.models.Post> original = value;
                value = new RealmList<>();
                for (it.quanolio.androidsdk.models.Post item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.C0(item));
                    }
                }
            }
        }

        this.c.f().l();
        final OsList osList = this.c.g().v(b.m);
        if (value != null && value.size() == osList.L()) {
            // For lists of equal lengths, set each element directly.
            int objCount = value.size();
            for (int i = 0; i < objCount; i++) {
                final RealmModel linkedObject = value.get(i);
                this.c.c(linkedObject);
                osList.J(i, ((RealmObjectProxy) linkedObject).a().g().a());
            }
        } else {
            osList.A();
            if (value == null) return;
            int objCount = value.size();
            for (int i = 0; i < objCount; i++) {
                final RealmModel linkedObject = value.get(i);
                this.c.c(linkedObject);
                osList.i(((RealmObjectProxy) linkedObject).a().g().a());
            }
        }
    }

    /**
     * Same lazy caching as realmGet$actions, kept in f for the redemptions column.
     */
    @Override
    public RealmList<it.quanolio.androidsdk.models.Redemption> realmGet$redemptions() {
        this.c.f().l();
        if (f != null) {
            return f;
        }
        final OsList osList = c.g().v(b.n);
        f = new RealmList<it.quanolio.androidsdk.models.Redemption>(it.quanolio.androidsdk.models.Redemption.class, osList, c.f());
        return f;
    }

    /**
     * Same steps as realmSet$actions on the redemptions column, with the c.e() check against
     * "redemptions".
     */
    @Override
    public void realmSet$redemptions(RealmList<it.quanolio.androidsdk.models.Redemption> value) {
        if (this.c.i()) {
            if (!this.c.d()) return;
            if (this.c.e().contains("redemptions")) return;
            if (value != null && !value.X()) {
                final Realm realm = (Realm) this.c.f();
                final RealmList<it.quanolio.androidsdk.models.Redemption> original = value;
                value = new RealmList<>();
                for (it.quanolio.androidsdk.models.Redemption item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.C0(item));
                    }
                }
            }
        }

        this.c.f().l();
        final OsList osList = this.c.g().v(b.n);
        if (value != null && value.size() == osList.L()) {
            // For lists of equal lengths, set each element directly.
            int objCount = value.size();
            for (int i = 0; i < objCount; i++) {
                final RealmModel linkedObject = value.get(i);
                this.c.c(linkedObject);
                osList.J(i, ((RealmObjectProxy) linkedObject).a().g().a());
            }
        } else {
            osList.A();
            if (value == null) return;
            int objCount = value.size();
            for (int i = 0; i < objCount; i++) {
                final RealmModel linkedObject = value.get(i);
                this.c.c(linkedObject);
                osList.i(((RealmObjectProxy) linkedObject).a().g().a());
            }
        }
    }

    /**
     * Same lazy caching as realmGet$actions, kept in g for the subscriptions column, whose
     * elements are Shop objects.
     */
    @Override
    public RealmList<it.quanolio.androidsdk.models.Shop> realmGet$subscriptions() {
        this.c.f().l();
        if (g != null) {
            return g;
        }
        final OsList osList = c.g().v(b.o);
        g = new RealmList<it.quanolio.androidsdk.models.Shop>(it.quanolio.androidsdk.models.Shop.class, osList, c.f());
        return g;
    }

    /**
     * Same steps as realmSet$actions on the subscriptions column, with the c.e() check against
     * "subscriptions".
     */
    @Override
    public void realmSet$subscriptions(RealmList<it.quanolio.androidsdk.models.Shop> value) {
        if (this.c.i()) {
            if (!this.c.d()) return;
            if (this.c.e().contains("subscriptions")) return;
            if (value != null && !value.X()) {
                final Realm realm = (Realm) this.c.f();
                final RealmList<it.quanolio.androidsdk.models.Shop> original = value;
                value = new RealmList<>();
                for (it.quanolio.androidsdk.models.Shop item : original) {
                    if (item == null || RealmObject.isManaged(item)) {
                        value.add(item);
                    } else {
                        value.add(realm.C0(item));
                    }
                }
            }
        }

        this.c.f().l();
        final OsList osList = this.c.g().v(b.o);
        if (value != null && value.size() == osList.L()) {
            // For lists of equal lengths, set each element directly.
            int objCount = value.size();
            for (int i = 0; i < objCount; i++) {
                final RealmModel linkedObject = value.get(i);
                this.c.c(linkedObject);
                osList.J(i, ((RealmObjectProxy) linkedObject).a().g().a());
            }
        } else {
            osList.A();
            if (value == null) return;
            int objCount = value.size();
            for (int i = 0; i < objCount; i++) {
                final RealmModel linkedObject = value.get(i);
                this.c.c(linkedObject);
                osList.i(((RealmObjectProxy) linkedObject).a().g().a());
            }
        }
    }

    @Override
    public boolean realmGet$allowThirdPartyData() {
        c.f().l();
        return c.g().t(b.p);
    }

    /**
     * Same two-path write as realmSet$shouldConsent, on column p.
     */
    @Override
    public void realmSet$allowThirdPartyData(boolean value) {
        if (c.i()) {
            if (!c.d()) {
                return;
            }
            final Row row = c.g();
            row.d().I(b.p, row.a(), value, true);
        } else {
            c.f().l();
            c.g().r(b.p, value);
        }
    }

    @Override
    public String realmGet$firstName() {
        c.f().l();
        return c.g().C(b.q);
    }

    /**
     * Same null handling and two paths as realmSet$type, on column q.
     */
    @Override
    public void realmSet$firstName(String value) {
        if (c.i()) {
            if (!c.d()) {
                return;
            }
            final Row row = c.g();
            if (value == null) {
                row.d().N(b.q, row.a(), true);
            } else {
                row.d().O(b.q, row.a(), value, true);
            }
        } else {
            c.f().l();
            if (value == null) {
                c.g().i(b.q);
            } else {
                c.g().b(b.q, value);
            }
        }
    }

    /**
     * Describes the "Guest" table with twelve properties, in the same order the nested class a
     * looks them up. Eight scalar properties go through c with a type and three flags. Four list
     * properties go through b with the name of the linked class: Action, Post, Redemption and
     * Shop.
     */
    private static OsObjectSchemaInfo g() {
        final OsObjectSchemaInfo.Builder builder = new OsObjectSchemaInfo.Builder("Guest", 12, 0);
        builder.c("type", RealmFieldType.STRING, false, false, false);
        // id is the only property whose three flags are all true; d() finds existing rows by this
        // column, and realmSet$id refuses to change it.
        builder.c("id", RealmFieldType.INTEGER, true, true, true);
        builder.c("email", RealmFieldType.STRING, false, false, false);
        builder.c("password", RealmFieldType.STRING, false, false, false);
        builder.c("shouldConsent", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("balance", RealmFieldType.INTEGER, false, false, false);
        builder.b("actions", RealmFieldType.LIST, "Action");
        builder.b("posts", RealmFieldType.LIST, "Post");
        builder.b("redemptions", RealmFieldType.LIST, "Redemption");
        builder.b("subscriptions", RealmFieldType.LIST, "Shop");
        builder.c("allowThirdPartyData", RealmFieldType.BOOLEAN, false, false, true);
        builder.c("firstName", RealmFieldType.STRING, false, false, false);
        return builder.d();
    }

    /**
     * Returns the instance cached in a_4 rather than building a new description on each call.
     */
    public static OsObjectSchemaInfo h() {
        return a_4;
    }

    /**
     * Creates a new a on every call, with keys taken from the given schema.
     */
    public static a e(OsSchemaInfo schemaInfo) {
        return new a(schemaInfo);
    }

    /**
     * Builds a detached Guest from realmObject. Scalars are copied directly, and list elements go
     * through v0.f, x1.f, b2.f and p2.f one level deeper. Returns null when realmObject is null or
     * currentDepth exceeds maxDepth. cache maps each source object to its copy and the shallowest
     * depth it was reached at, so a shared or cyclic link yields a single copy.
     */
    public static it.quanolio.androidsdk.models.Guest f(it.quanolio.androidsdk.models.Guest realmObject, int currentDepth, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        if (currentDepth > maxDepth || realmObject == null) {
            return null;
        }

        // A new copy is registered in cache before its fields are filled, so a cycle that leads
        // back to realmObject finds this copy and returns it instead of recursing again.
        RealmObjectProxy.CacheData<RealmModel> cachedObject = cache.get(realmObject);
        it.quanolio.androidsdk.models.Guest unmanagedObject;
        if (cachedObject == null) {
            unmanagedObject = new it.quanolio.androidsdk.models.Guest();
            cache.put(realmObject, new RealmObjectProxy.CacheData<RealmModel>(currentDepth, unmanagedObject));
        } else {
            // A copy made at the same or a shallower depth already holds at least as many levels,
            // so it is returned as it is. A shallower visit refills the same copy and lowers its
            // recorded depth. Example: with maxDepth 2, a copy first made at depth 2 has null
            // lists; a later visit at depth 0 refills it and fills its lists with elements copied
            // at depth 1.
            if (currentDepth >= cachedObject.a) {
                return (it.quanolio.androidsdk.models.Guest) cachedObject.b;
            } else {
                // Reuse the cached object, now reached at a lower depth.
                unmanagedObject = (it.quanolio.androidsdk.models.Guest) cachedObject.b;
                cachedObject.a = currentDepth;
            }
        }
        unmanagedObject.realmSet$type(realmObject.realmGet$type());
        unmanagedObject.realmSet$id(realmObject.realmGet$id());
        unmanagedObject.realmSet$email(realmObject.realmGet$email());
        unmanagedObject.realmSet$password(realmObject.realmGet$password());
        unmanagedObject.realmSet$shouldConsent(realmObject.realmGet$shouldConsent());
        unmanagedObject.realmSet$balance(realmObject.realmGet$balance());

        // Deep copy of actions
        if (currentDepth == maxDepth) {
            // At maxDepth no list is followed, and the copy's list field is set to null rather
            // than to an empty list; the same holds for all four lists.
            unmanagedObject.realmSet$actions(null);
        } else {
            final RealmList<it.quanolio.androidsdk.models.Action> managedactionsList = realmObject.realmGet$actions();
            final RealmList<it.quanolio.androidsdk.models.Action> unmanagedactionsList = new RealmList<it.quanolio.androidsdk.models.Action>();
            unmanagedObject.realmSet$actions(unmanagedactionsList);
            // This branch runs only when currentDepth is below maxDepth, so elements are copied at
            // a depth no greater than maxDepth.
            int nextDepth = currentDepth + 1;
            int size = managedactionsList.size();
            for (int i = 0; i < size; i++) {
                it.quanolio.androidsdk.models.Action item = v0.f(managedactionsList.get(i), nextDepth, maxDepth, cache);
                unmanagedactionsList.add(item);
            }
        }

        // Deep copy of posts
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$posts(null);
        } else {
            final RealmList<it.quanolio.androidsdk.models.Post> managedpostsList = realmObject.realmGet$posts();
            final RealmList<it.quanolio.androidsdk.models.Post> unmanagedpostsList = new RealmList<it.quanolio.androidsdk.models.Post>();
            unmanagedObject.realmSet$posts(unmanagedpostsList);
            int nextDepth = currentDepth + 1;
            int size = managedpostsList.size();
            for (int i = 0; i < size; i++) {
                it.quanolio.androidsdk.models.Post item = x1.f(managedpostsList.get(i), nextDepth, maxDepth, cache);
                unmanagedpostsList.add(item);
            }
        }

        // Deep copy of redemptions
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$redemptions(null);
        } else {
            final RealmList<it.quanolio.androidsdk.models.Redemption> managedredemptionsList = realmObject.realmGet$redemptions();
            final RealmList<it.quanolio.androidsdk.models.Redemption> unmanagedredemptionsList = new RealmList<it.quanolio.androidsdk.models.Redemption>();
            unmanagedObject.realmSet$redemptions(unmanagedredemptionsList);
            int nextDepth = currentDepth + 1;
            int size = managedredemptionsList.size();
            for (int i = 0; i < size; i++) {
                it.quanolio.androidsdk.models.Redemption item = b2.f(managedredemptionsList.get(i), nextDepth, maxDepth, cache);
                unmanagedredemptionsList.add(item);
            }
        }

        // Deep copy of subscriptions
        if (currentDepth == maxDepth) {
            unmanagedObject.realmSet$subscriptions(null);
        } else {
            final RealmList<it.quanolio.androidsdk.models.Shop> managedsubscriptionsList = realmObject.realmGet$subscriptions();
            final RealmList<it.quanolio.androidsdk.models.Shop> unmanagedsubscriptionsList = new RealmList<it.quanolio.androidsdk.models.Shop>();
            unmanagedObject.realmSet$subscriptions(unmanagedsubscriptionsList);
            int nextDepth = currentDepth + 1;
            int size = managedsubscriptionsList.size();
            for (int i = 0; i < size; i++) {
                it.quanolio.androidsdk.models.Shop item = p2.f(managedsubscriptionsList.get(i), nextDepth, maxDepth, cache);
                unmanagedsubscriptionsList.add(item);
            }
        }
        unmanagedObject.realmSet$allowThirdPartyData(realmObject.realmGet$allowThirdPartyData());
        unmanagedObject.realmSet$firstName(realmObject.realmGet$firstName());
        return unmanagedObject;
    }

    /**
     * Wraps row in a new proxy. The context is pointed at realm, row and the Guest column info
     * only for the duration of the constructor, whose binding through b() reads it, and
     * context.a() is called right after.
     */
    private static l1 i(BaseRealm realm, Row row) {
        final BaseRealm.RealmObjectContext context = BaseRealm.c.get();
        context.g(realm, row, realm.X().f(it.quanolio.androidsdk.models.Guest.class), false, Collections.<String> emptyList());
        final l1 obj = new l1();
        context.a();
        return obj;
    }

    /**
     * Inserts newObject as a new row. If newObject was already handled in this operation, the
     * cached proxy is returned. Otherwise the eight scalar columns are written through an
     * OsObjectBuilder, r() creates the row and i() wraps it. The list columns are filled
     * afterwards, element by element, reusing cached copies and calling the linked class's d()
     * with the same update flag for the rest.
     */
    public static it.quanolio.androidsdk.models.Guest c(Realm realm, a columnInfo, it.quanolio.androidsdk.models.Guest newObject, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        final RealmObjectProxy cachedRealmObject = cache.get(newObject);
        if (cachedRealmObject != null) {
            return (it.quanolio.androidsdk.models.Guest) cachedRealmObject;
        }

        final Table table = realm.R0(it.quanolio.androidsdk.models.Guest.class);
        // columnInfo.e, the key the nested class read from the schema object rather than by name,
        // is passed together with the import flags.
        final OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);

        // Add all non-"object reference" fields
        builder.l(columnInfo.f, newObject.realmGet$type());
        builder.e(columnInfo.g, newObject.realmGet$id());
        builder.l(columnInfo.h, newObject.realmGet$email());
        builder.l(columnInfo.i, newObject.realmGet$password());
        builder.a(columnInfo.j, newObject.realmGet$shouldConsent());
        // balance is passed as an Integer, so a null balance reaches the builder as null, while id
        // and the booleans are always present.
        builder.e(columnInfo.k, newObject.realmGet$balance());
        builder.a(columnInfo.p, newObject.realmGet$allowThirdPartyData());
        builder.l(columnInfo.q, newObject.realmGet$firstName());

        // Create the underlying object and cache it before setting any list references
        l1 realmObjectCopy = i(realm, builder.r());
        cache.put(newObject, realmObjectCopy);

        // Finally add all list fields that reference other Realm objects
        final RealmList<it.quanolio.androidsdk.models.Action> actionsList = newObject.realmGet$actions();
        // A null list on newObject is skipped, leaving the new row's list as created. A non-null
        // list is cleared and then rebuilt in source order.
        if (actionsList != null) {
            final RealmList<it.quanolio.androidsdk.models.Action> actionsRealmList = realmObjectCopy.realmGet$actions();
            actionsRealmList.clear();
            for (int i = 0; i < actionsList.size(); i++) {
                final it.quanolio.androidsdk.models.Action actionsItem = actionsList.get(i);
                final it.quanolio.androidsdk.models.Action cacheaction = (it.quanolio.androidsdk.models.Action) cache.get(actionsItem);
                if (cacheaction != null) {
                    actionsRealmList.add(cacheaction);
                } else {
                    actionsRealmList.add(v0.d(realm, (v0.a) realm.X().f(it.quanolio.androidsdk.models.Action.class), actionsItem, update, cache, flags));
                }
            }
        }

        final RealmList<it.quanolio.androidsdk.models.Post> postsList = newObject.realmGet$posts();
        if (postsList != null) {
            final RealmList<it.quanolio.androidsdk.models.Post> postsRealmList = realmObjectCopy.realmGet$posts();
            postsRealmList.clear();
            for (int i = 0; i < postsList.size(); i++) {
                final it.quanolio.androidsdk.models.Post postsItem = postsList.get(i);
                final it.quanolio.androidsdk.models.Post cachepost = (it.quanolio.androidsdk.models.Post) cache.get(postsItem);
                if (cachepost != null) {
                    postsRealmList.add(cachepost);
                } else {
                    postsRealmList.add(x1.d(realm, (x1.a) realm.X().f(it.quanolio.androidsdk.models.Post.class), postsItem, update, cache, flags));
                }
            }
        }

        final RealmList<it.quanolio.androidsdk.models.Redemption> redemptionsList = newObject.realmGet$redemptions();
        if (redemptionsList != null) {
            final RealmList<it.quanolio.androidsdk.models.Redemption> redemptionsRealmList = realmObjectCopy.realmGet$redemptions();
            redemptionsRealmList.clear();
            for (int i = 0; i < redemptionsList.size(); i++) {
                final it.quanolio.androidsdk.models.Redemption redemptionsItem = redemptionsList.get(i);
                final it.quanolio.androidsdk.models.Redemption cacheredemption = (it.quanolio.androidsdk.models.Redemption) cache.get(redemptionsItem);
                if (cacheredemption != null) {
                    redemptionsRealmList.add(cacheredemption);
                } else {
                    redemptionsRealmList.add(b2.d(realm, (b2.a) realm.X().f(it.quanolio.androidsdk.models.Redemption.class), redemptionsItem, update, cache, flags));
                }
            }
        }

        final RealmList<it.quanolio.androidsdk.models.Shop> subscriptionsList = newObject.realmGet$subscriptions();
        if (subscriptionsList != null) {
            final RealmList<it.quanolio.androidsdk.models.Shop> subscriptionsRealmList = realmObjectCopy.realmGet$subscriptions();
            subscriptionsRealmList.clear();
            for (int i = 0; i < subscriptionsList.size(); i++) {
                final it.quanolio.androidsdk.models.Shop subscriptionsItem = subscriptionsList.get(i);
                final it.quanolio.androidsdk.models.Shop cacheshop = (it.quanolio.androidsdk.models.Shop) cache.get(subscriptionsItem);
                if (cacheshop != null) {
                    subscriptionsRealmList.add(cacheshop);
                } else {
                    subscriptionsRealmList.add(p2.d(realm, (p2.a) realm.X().f(it.quanolio.androidsdk.models.Shop.class), subscriptionsItem, update, cache, flags));
                }
            }
        }

        return realmObjectCopy;
    }

    /**
     * Returns the Guest that stands in the realm for object. A proxy already attached to a realm
     * is checked first: if the d values of the two realms differ, it throws
     * IllegalArgumentException, and if their V() strings match, object is returned unchanged.
     * Otherwise a proxy made earlier in this operation is reused from cache, and anything else
     * goes to j() or c().
     */
    public static it.quanolio.androidsdk.models.Guest d(Realm realm, a columnInfo, it.quanolio.androidsdk.models.Guest object, boolean update, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        if (object instanceof RealmObjectProxy) {
            final RealmObjectProxy proxy = (RealmObjectProxy) object;
            if (proxy.a().f() != null) {
                final BaseRealm otherRealm = proxy.a().f();
                if (otherRealm.d != realm.d) {
                    throw new IllegalArgumentException("Objects which belong to Realm instances in other" +
                            " threads cannot be copied into this Realm instance.");
                }
                // A proxy whose realm has the same d but a different V() string falls through and
                // is copied as if it were unmanaged.
                if (otherRealm.V().equals(realm.V())) {
                    return object;
                }
            }
        }
        final BaseRealm.RealmObjectContext context = BaseRealm.c.get();
        RealmObjectProxy cachedRealmObject = cache.get(object);
        if (cachedRealmObject != null) {
            return (it.quanolio.androidsdk.models.Guest) cachedRealmObject;
        }

        l1 realmObject = null;
        boolean canUpdate = update;
        // With update set, the row is looked up by the id value, and a miss (h returns -1) turns
        // updating off for this object only. Example: update true and no row with id 5 makes
        // canUpdate false, so c() inserts a new row while still passing update as true on to the
        // linked objects.
        if (canUpdate) {
            final Table table = realm.R0(it.quanolio.androidsdk.models.Guest.class);
            final long pkColumnIndex = table.h(columnInfo.g, object.realmGet$id());
            if (pkColumnIndex == -1L) {
                canUpdate = false;
            } else {
                try {
                    // The proxy for the found row is created under the context and cached before
                    // j() runs, so links back to object from inside its lists resolve to this
                    // proxy.
                    context.g(realm, table.v(pkColumnIndex), columnInfo, false, Collections.<String> emptyList());
                    realmObject = new l1();
                    cache.put(object, (RealmObjectProxy) realmObject);
                } finally {
                    // The finally block makes sure context.a() runs even when the constructor or
                    // cache.put throws.
                    context.a();
                }
            }
        }

        return (canUpdate) ? j(realm, columnInfo, realmObject, object, cache, flags) : c(realm, columnInfo, object, update, cache, flags);
    }

    /**
     * Overwrites an existing row with every field of newObject and returns realmObject, the proxy
     * for that row built by d(). Unlike c(), a null list on newObject is written as an empty list,
     * which clears the stored links. Linked objects not already in cache are passed to the linked
     * class's d() with update forced to true.
     */
    static it.quanolio.androidsdk.models.Guest j(Realm realm, a columnInfo, it.quanolio.androidsdk.models.Guest realmObject, it.quanolio.androidsdk.models.Guest newObject, Map<RealmModel, RealmObjectProxy> cache, Set<ImportFlag> flags) {
        final Table table = realm.R0(it.quanolio.androidsdk.models.Guest.class);
        // All twelve columns, the lists included, are collected in one builder and written by s()
        // at the end, whereas c() writes the lists only after the row exists.
        final OsObjectBuilder builder = new OsObjectBuilder(table, columnInfo.e, flags);
        builder.l(columnInfo.f, newObject.realmGet$type());
        builder.e(columnInfo.g, newObject.realmGet$id());
        builder.l(columnInfo.h, newObject.realmGet$email());
        builder.l(columnInfo.i, newObject.realmGet$password());
        builder.a(columnInfo.j, newObject.realmGet$shouldConsent());
        builder.e(columnInfo.k, newObject.realmGet$balance());

        final RealmList<it.quanolio.androidsdk.models.Action> actionsList = newObject.realmGet$actions();
        if (actionsList != null) {
            final RealmList<it.quanolio.androidsdk.models.Action> actionsRealmList = new RealmList<it.quanolio.androidsdk.models.Action>();
            for (int i = 0; i < actionsList.size(); i++) {
                it.quanolio.androidsdk.models.Action actionsItem = actionsList.get(i);
                it.quanolio.androidsdk.models.Action cacheaction = (it.quanolio.androidsdk.models.Action) cache.get(actionsItem);
                if (cacheaction != null) {
                    actionsRealmList.add(cacheaction);
                } else {
                    actionsRealmList.add(v0.d(realm, (v0.a) realm.X().f(it.quanolio.androidsdk.models.Action.class), actionsItem, true, cache, flags));
                }
            }
            builder.k(columnInfo.l, actionsRealmList);
        } else {
            builder.k(columnInfo.l, new RealmList<it.quanolio.androidsdk.models.Action>());
        }

        final RealmList<it.quanolio.androidsdk.models.Post> postsList = newObject.realmGet$posts();
        if (postsList != null) {
            final RealmList<it.quanolio.androidsdk.models.Post> postsRealmList = new RealmList<it.quanolio.androidsdk.models.Post>();
            for (int i = 0; i < postsList.size(); i++) {
                it.quanolio.androidsdk.models.Post postsItem = postsList.get(i);
                it.quanolio.androidsdk.models.Post cachepost = (it.quanolio.androidsdk.models.Post) cache.get(postsItem);
                if (cachepost != null) {
                    postsRealmList.add(cachepost);
                } else {
                    postsRealmList.add(x1.d(realm, (x1.a) realm.X().f(it.quanolio.androidsdk.models.Post.class), postsItem, true, cache, flags));
                }
            }
            builder.k(columnInfo.m, postsRealmList);
        } else {
            builder.k(columnInfo.m, new RealmList<it.quanolio.androidsdk.models.Post>());
        }

        final RealmList<it.quanolio.androidsdk.models.Redemption> redemptionsList = newObject.realmGet$redemptions();
        if (redemptionsList != null) {
            final RealmList<it.quanolio.androidsdk.models.Redemption> redemptionsRealmList = new RealmList<it.quanolio.androidsdk.models.Redemption>();
            for (int i = 0; i < redemptionsList.size(); i++) {
                it.quanolio.androidsdk.models.Redemption redemptionsItem = redemptionsList.get(i);
                it.quanolio.androidsdk.models.Redemption cacheredemption = (it.quanolio.androidsdk.models.Redemption) cache.get(redemptionsItem);
                if (cacheredemption != null) {
                    redemptionsRealmList.add(cacheredemption);
                } else {
                    redemptionsRealmList.add(b2.d(realm, (b2.a) realm.X().f(it.quanolio.androidsdk.models.Redemption.class), redemptionsItem, true, cache, flags));
                }
            }
            builder.k(columnInfo.n, redemptionsRealmList);
        } else {
            builder.k(columnInfo.n, new RealmList<it.quanolio.androidsdk.models.Redemption>());
        }

        final RealmList<it.quanolio.androidsdk.models.Shop> subscriptionsList = newObject.realmGet$subscriptions();
        if (subscriptionsList != null) {
            final RealmList<it.quanolio.androidsdk.models.Shop> subscriptionsRealmList = new RealmList<it.quanolio.androidsdk.models.Shop>();
            for (int i = 0; i < subscriptionsList.size(); i++) {
                it.quanolio.androidsdk.models.Shop subscriptionsItem = subscriptionsList.get(i);
                it.quanolio.androidsdk.models.Shop cacheshop = (it.quanolio.androidsdk.models.Shop) cache.get(subscriptionsItem);
                if (cacheshop != null) {
                    subscriptionsRealmList.add(cacheshop);
                } else {
                    subscriptionsRealmList.add(p2.d(realm, (p2.a) realm.X().f(it.quanolio.androidsdk.models.Shop.class), subscriptionsItem, true, cache, flags));
                }
            }
            builder.k(columnInfo.o, subscriptionsRealmList);
        } else {
            builder.k(columnInfo.o, new RealmList<it.quanolio.androidsdk.models.Shop>());
        }
        builder.a(columnInfo.p, newObject.realmGet$allowThirdPartyData());
        builder.l(columnInfo.q, newObject.realmGet$firstName());

        builder.s();
        return realmObject;
    }

    /**
     * Each list column appears only as its size, never its elements, so printing does not walk
     * into linked objects; output looks like "Guest = proxy[{type:null},{id:5},...]".
     */
    @Override
    @SuppressWarnings("ArrayToString")
    public String toString() {
        // An object that fails RealmObject.isValid is reported as "Invalid object" before any
        // getter runs.
        if (!RealmObject.isValid(this)) {
            return "Invalid object";
        }
        StringBuilder stringBuilder = new StringBuilder("Guest = proxy[");
        {
            stringBuilder.append("{type:");
            stringBuilder.append(realmGet$type() != null ? realmGet$type() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{id:");
            stringBuilder.append(realmGet$id());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{email:");
            stringBuilder.append(realmGet$email() != null ? realmGet$email() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{password:");
            stringBuilder.append(realmGet$password() != null ? realmGet$password() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{shouldConsent:");
            stringBuilder.append(realmGet$shouldConsent());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{balance:");
            stringBuilder.append(realmGet$balance() != null ? realmGet$balance() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{actions:");
            // Calling the list getter here can build the RealmList and cache it in d as a side
            // effect.
            stringBuilder.append("RealmList<Action>[").append(realmGet$actions().size()).append("]");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{posts:");
            stringBuilder.append("RealmList<Post>[").append(realmGet$posts().size()).append("]");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{redemptions:");
            stringBuilder.append("RealmList<Redemption>[").append(realmGet$redemptions().size()).append("]");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{subscriptions:");
            stringBuilder.append("RealmList<Shop>[").append(realmGet$subscriptions().size()).append("]");
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{allowThirdPartyData:");
            stringBuilder.append(realmGet$allowThirdPartyData());
            stringBuilder.append("}");
        }
        stringBuilder.append(",");
        {
            stringBuilder.append("{firstName:");
            stringBuilder.append(realmGet$firstName() != null ? realmGet$firstName() : "null");
            stringBuilder.append("}");
        }
        stringBuilder.append("]");
        return stringBuilder.toString();
    }

    /**
     * Combines three values with the 17/31 scheme: the realm's V() string, the table name and the
     * row key. The row key is folded by xoring its high and low 32 bits, so 0x100000002 gives 3.
     * equals compares the same three values, so equal proxies always hash alike.
     */
    @Override
    public int hashCode() {
        String realmName = c.f().V();
        String tableName = c.g().d().s();
        long rowIndex = c.g().a();

        int result = 17;
        result = 31 * result + ((realmName != null) ? realmName.hashCode() : 0);
        result = 31 * result + ((tableName != null) ? tableName.hashCode() : 0);
        result = 31 * result + (int) (rowIndex ^ (rowIndex >>> 32));
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only exact l1 instances can match: a plain Guest or any other subclass is unequal even
        // with identical field values.
        if (o == null || l1.class != o.getClass()) return false;

        l1 aGuest = (l1) o;

        String path = c.f().V();
        String otherPath = aGuest.c.f().V();
        // Strings are compared with null equal only to null, for both the V() strings and the
        // table names below.
        if (path != null ? !path.equals(otherPath) : otherPath != null) return false;

        String tableName = c.g().d().s();
        String otherTableName = aGuest.c.g().d().s();
        if (tableName != null ? !tableName.equals(otherTableName) : otherTableName != null) return false;

        // Once realm and table agree, the row keys decide, so two separate proxy instances over
        // the same row are equal.
        if (c.g().a() != aGuest.c.g().a()) return false;

        return true;
    }
}
