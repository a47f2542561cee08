/*
 * Upgrades a stored Realm database schema from any older version, step by step, to the version set
 * in QuanolioRealm's configuration. migrate runs a fixed chain of version checks over one shared
 * schema, and each block raises the local oldVersion counter so that the next block fires within
 * the same call. Most blocks add, remove, rename or re-type fields and create new classes. A few
 * also rewrite existing objects through transform, or delete rows, so that a later schema rule
 * such as a primary key can be applied. The blocks must stay in ascending order, because later
 * steps look up classes and fields created by earlier ones.
 */
package it.quanolio.androidsdk.util;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This migration is used each time an incremental update
 * of the database is needed.
 *
 * Each time an updated schema is addedd a new if statement is needed
 *
 */
public class QuanolioMigration implements RealmMigration {
    /**
     * Realm calls this once, when a file's stored version is below the configured schemaVersion.
     * Because each block compares the counter after the previous block has raised it, a file at
     * version 4 runs the blocks for 4, 5, 6 and so on through 52 in one pass, while a file at 51
     * runs only the last two.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // Every block changes this same schema object, so classes created in one block can be
        // found with scheme.get in any later block.
        RealmSchema scheme = realm.getSchema();


        // This test catches both 0 and 1 with one block, and it expects a Shop class to exist
        // already.
        if(oldVersion < 2){
            scheme.get("Shop")
                    .addField("email",String.class)
                    .addField("facebook",String.class);

            // Setting the counter to exactly 2, not incrementing it, makes the files at 0 and at 1
            // both reach the equality test below.
            oldVersion = 2;
        }

        if(oldVersion == 2){

            // The creation order matters here: Rules must exist before PrizeLimit links to it,
            // PrizeLimit before Prize, and Prize before Redemption, because each scheme.get below
            // must find the class it links to.
            scheme.create("Rules")
                    .addField("key",String.class)
                    .addField("max",Integer.class);

            scheme.create("PrizeLimit")
                    .addField("type",String.class)
                    .addField("id",Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("name",String.class)
                    .addRealmObjectField("rules",scheme.get("Rules"))
                    .addField("created_at",String.class)
                    .addField("updated_at",String.class);


            // Prize links to the Media class, which must already be in the schema.
            scheme.create("Prize")
                    .addField("type",String.class)
                    .addField("id",Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("title",String.class)
                    .addField("description", String.class)
                    .addField("cost", Integer.class)
                    .addField("active", Boolean.class)
                    .addRealmObjectField("prizelimit", scheme.get("PrizeLimit"))
                    .addRealmObjectField("image", scheme.get("Media"))
                    .addField("created_at",String.class)
                    .addField("updated_at",String.class);

            scheme.create("Action")
                    .addField("type",String.class)
                    .addField("id",Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("action_type",Integer.class)
                    .addField("pretty_name", String.class)
                    .addField("key",String.class)
                    .addField("value",Integer.class)
                    .addField("created_at",String.class)
                    .addField("updated_at",String.class);


            scheme.create("Redemption")
                    .addField("type",String.class)
                    .addField("id",Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("prize_id",Integer.class)
                    .addRealmObjectField("prize", scheme.get("Prize"))
                    .addField("created_at",String.class)
                    .addField("updated_at",String.class);

            // Guest gains list links to Action and Redemption, so both of those classes must be
            // created earlier in this block.
            scheme.get("Guest")
                    .addField("first_name",String.class)
                    .addField("middle_name",String.class)
                    .addField("last_name",String.class)
                    .addField("age",Integer.class)
                    .addField("email",String.class)
                    .addField("password",String.class)
                    .addField("balance",Integer.class)
                    .addRealmListField("actions",scheme.get("Action"))
                    .addRealmListField("redemptions",scheme.get("Redemption"));

            // Token uses its content string as the primary key, so two tokens with the same
            // content cannot coexist.
            scheme.create("Token")
                    .addField("type",String.class)
                    .addField("content",String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("expires",String.class);

            // From this block on, each step advances the counter by one, so that exactly the next
            // equality test matches.
            ++oldVersion;
        }

        if( oldVersion == 3) {
            // Beacon and Post must already exist, because they are fetched here and are not
            // created in this chain.
            scheme.get("Beacon")
                    .addField("message", String.class);


            // Latitude, longitude and radius are boxed types marked REQUIRED, so they cannot hold
            // null, while the other boxed fields stay nullable.
            scheme.create("Geofence")
                    .addField("type", String.class)
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("name", String.class)
                    .addField("latitude", Double.class, FieldAttribute.REQUIRED)
                    .addField("longitude", Double.class, FieldAttribute.REQUIRED)
                    .addField("radius", Integer.class, FieldAttribute.REQUIRED)
                    .addField("message", String.class)
                    .addRealmListField("posts", scheme.get("Post"))
                    .addField("created_at", String.class)
                    .addField("updated_at", String.class);

            ++oldVersion;
        }

        if( oldVersion == 4) {
            RealmObjectSchema guestSchema = scheme.get("Guest");
            // Each isNullable check is made before setNullable, so a field that already allows
            // null is left untouched.
            if(!guestSchema.isNullable("age")) {
                guestSchema.setNullable("age", true);
            }
            if(!guestSchema.isNullable("balance")) {
                guestSchema.setNullable("balance", true);
            }

            RealmObjectSchema redemptionSchema = scheme.get("Redemption");
            if(!redemptionSchema.isNullable("prize_id")) {
                redemptionSchema.setNullable("prize_id", true);
            }


            scheme.create("User")
                    .addField("type", String.class)
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("email", String.class)
                    .addField("password", String.class);

            // Remove duplicates

            Set<Object> seenIds = new HashSet<>();

            // Duplicate Media ids are removed before the loop below can make id a primary key,
            // because a primary key needs unique values. HashSet.add returns false for an id it
            // has already seen, so the first object with each id is kept. For example, ids 7, 7
            // and 9 keep the first 7 and the 9, and the second 7 is deleted.
            for(DynamicRealmObject media : realm.where("Media").findAll()) {
                if (!seenIds.add(media.get("id"))) {
                    media.deleteFromRealm();
                }
            }

            // scheme.get returns null for a class that is not in the schema, which is why the loop
            // below skips null entries.
            List<RealmObjectSchema> toKeyFieldRequired = Arrays.asList(
                    scheme.get("Action"),
                    scheme.get("Beacon"),
                    scheme.get("BeaconCategory"),

                    scheme.get("Geofence"),
                    scheme.get("Guest"),

                    scheme.get("Media"),
                    scheme.get("Organization"),
                    scheme.get("Post"),
                    scheme.get("PostField"),
                    scheme.get("PostPeriod"),
                    scheme.get("Prize"),
                    scheme.get("PrizeLimit"),
                    scheme.get("Redemption"),
                    scheme.get("Shop")
            );
            for(RealmObjectSchema schema : toKeyFieldRequired) {
                if (schema != null) {
                    // id becomes the primary key only where a class has no key yet and actually
                    // has an id field, so classes already keyed, such as Token, are left alone.
                    if (!schema.hasPrimaryKey() && schema.hasField("id")) schema.addPrimaryKey("id");
                }
            }

            ++oldVersion;
        }

        // Realm cannot change a field's type in place. So each class gets new Date fields, which
        // are filled from the old strings, and then the string fields are dropped and the new
        // fields take their names.
        if (oldVersion == 5) {
            // Transform date fields as strings into Date fields
            List<RealmObjectSchema> fieldsToTransform = Arrays.asList(
                    scheme.get("Beacon"),
                    scheme.get("Prize"),
                    scheme.get("Action"),
                    scheme.get("Organization"),
                    scheme.get("Redemption"),
                    scheme.get("Shop"),
                    scheme.get("BeaconCategory"),
                    scheme.get("Rules"),
                    scheme.get("PostPeriod"),
                    scheme.get("PrizeLimit"),
                    scheme.get("Geofence"),
                    scheme.get("Token"),
                    scheme.get("Media"),
                    scheme.get("BeaconView"),
                    scheme.get("Audience"),
                    scheme.get("User"),
                    scheme.get("PostView"),
                    scheme.get("Content"),
                    scheme.get("Post")
            );

            for (RealmObjectSchema schema : fieldsToTransform) {
                // Classes without created_at are skipped. Any class that has created_at is
                // expected to have updated_at too, because the transform reads and removes both.
                if (!schema.hasField("created_at"))
                {
                    continue;
                }

                schema
                        .addField("created_at_tmp", Date.class)
                        .addField("updated_at_tmp", Date.class)
                        .transform(obj -> {
                            // A ParseException or NullPointerException raised by either conversion
                            // is only printed, and the object keeps null in any temporary field
                            // not yet set. For example, a failure on created_at also leaves
                            // updated_at_tmp unset, because the second set call is never reached.
                            String createdAt = obj.getString("created_at");
                            String updatedAt = obj.getString("updated_at");
                            try {
                                obj.set("created_at_tmp", QuanolioTime.calendarFromPrettyTimestring(
                                        createdAt).getTime());
                                obj.set("updated_at_tmp", QuanolioTime.calendarFromPrettyTimestring(
                                        updatedAt).getTime());
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                            }
                        })
                        .removeField("created_at")
                        .removeField("updated_at")
                        .renameField("created_at_tmp", "created_at")
                        .renameField("updated_at_tmp", "updated_at");

            }

            oldVersion++;
        }

        if (oldVersion == 6) {
            // Added field 'added_at'
            scheme.get("Post")
                    .addField("added_at", Date.class);

            oldVersion++;
        }

        if (oldVersion == 7) {
            // Added PostField object
            scheme.create("PostField")
                    .addField("id",Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("postId",Integer.class)
                    .addField("postFieldTypeId",Integer.class, FieldAttribute.REQUIRED)
                    .addField("order",Integer.class)
                    .addField("content",String.class)
                    .addRealmObjectField("post",scheme.get("Post"))
                    .addField("created_at", Date.class)
                    .addField("updated_at", Date.class);

            scheme.get("Post")
                    .addRealmListField("postFields",scheme.get("PostField"));

            oldVersion++;
        }

        if (oldVersion == 8) {
            // Added PostLike object
            scheme.create("PostLike")
                    .addField("id",Integer.class, FieldAttribute.PRIMARY_KEY)
                    .addField("post_id",Integer.class)
                    .addField("guest_id",Integer.class)
                    .addRealmObjectField("post",scheme.get("Post"))
                    .addField("created_at",Date.class)
                    .addField("updated_at",Date.class);

            scheme.get("Post")
                    .addRealmObjectField("postLike",scheme.get("PostLike"));

            oldVersion ++;
        }

        if(oldVersion == 9) {
            // Replace the postFields list with postfields
            scheme.get("Post")
                    .removeField("postFields")
                    .addRealmListField("postfields", scheme.get("PostField"));

            oldVersion ++;
        }

        if(oldVersion == 10) {
            //Maximum number of checkins allowed per week
            scheme.get("Organization")
                    .addField("max_checkins_per_week", Integer.class);

            oldVersion ++;
        }

        if(oldVersion == 11) {
            RealmObjectSchema orgSchema = scheme.get("Organization");
            // The isNullable guard skips setNullable when the field already allows null.
            if(!orgSchema.isNullable("max_checkins_per_week")) {
                scheme.get("Organization").setNullable("max_checkins_per_week", true);
            }
            oldVersion ++;
        }

        if(oldVersion == 12) {
            // Add prize warning field
            RealmObjectSchema orgSchema = scheme.get("Organization");
            // The hasField guards let this step pass over a field that is already present instead
            // of adding it twice.
            if(!orgSchema.hasField("prize_warning")) {
                orgSchema.addField("prize_warning", String.class);
            }

            RealmObjectSchema prizeSchema = scheme.get("Prize");
            if(!prizeSchema.hasField("warning")) {
                prizeSchema.addField("warning", String.class);
            }

            oldVersion++;
        }

        if (oldVersion == 13) {
            scheme.get("Post")
                    .addField("saved", Boolean.class);

            oldVersion++;
        }

        if (oldVersion == 14) {
            // The link to PrizeLimit is replaced by plain fields, with limits now stored as a
            // String.
            scheme.get("Prize")
                    .removeField("prizelimit")
                    .addField("error_message", String.class)
                    .addField("info_message", String.class)
                    .addField("limits", String.class)
                    .addField("user_can_redeem", Boolean.class);

            oldVersion++;
        }

        if (oldVersion == 15) {
            scheme.get("Redemption")
                    .addField("cost", Integer.class)
                    .addField("title", String.class);
            oldVersion++;
        }

        if (oldVersion == 16) {
            // This drops the prize link from Redemption; step 18 below adds a link with the same
            // name back, and that new link starts empty on existing rows.
            scheme.get("Redemption")
                    .removeField("prize");
            oldVersion++;
        }

        if (oldVersion == 17) {
            // This repeats the swap pattern of step 5 for the start and stop strings of
            // PostPeriod. A parse failure or null value leaves the new Date field null, just as in
            // that step.
            scheme.get("PostPeriod")
                    .addField("start_tmp", Date.class)
                    .addField("stop_tmp", Date.class)
                    .transform(new RealmObjectSchema.Function() {
                        @Override
                        public void apply(DynamicRealmObject obj) {
                            String start = obj.getString("start");
                            String stop = obj.getString("stop");
                            try {
                                obj.set("start_tmp", QuanolioTime.calendarFromPrettyTimestring(
                                        start).getTime());
                                obj.set("stop_tmp", QuanolioTime.calendarFromPrettyTimestring(
                                        stop).getTime());
                            } catch (ParseException | NullPointerException e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .removeField("start")
                    .removeField("stop")
                    .renameField("start_tmp", "start")
                    .renameField("stop_tmp", "stop");


            oldVersion++;
        }

        if (oldVersion == 18) {
            scheme.get("Organization")
                    .addField("exclusive_max", Integer.class);

            scheme.get("Redemption")
                    .addRealmObjectField("prize", scheme.get("Prize"));

            oldVersion++;
        }

        if (oldVersion == 19) {

            // exclusive_left is a REQUIRED boxed Integer, so it cannot hold null on any Prize row.
            scheme.get("Prize")
                    .addField("exclusive_left", Integer.class, FieldAttribute.REQUIRED)
                    .addField("exclusive_next_redemption", String.class);

            RealmObjectSchema geofenceSchema = scheme.get("Geofence");
            RealmObjectSchema userSchema = scheme.get("User");

            List<RealmObjectSchema> schemas = new ArrayList<>();
            schemas.add(geofenceSchema);
            schemas.add(userSchema);

            // The id fields of Geofence and User were created as nullable primary keys, and this
            // loop makes them required only where they are not already.
            for (RealmObjectSchema s : schemas) {
                if (!s.isRequired("id")) {
                    s.setRequired("id", true);
                }
            }

            oldVersion++;
        }

        if (oldVersion == 20)
        {
            scheme.get("Shop")
                    .addField("logo", String.class);
            oldVersion++;
        }

        if (oldVersion == 21)
        {
            // The id field is both the primary key and REQUIRED, as in the other classes created
            // from here on.
            scheme.create("VisitPeriod")
                    .addField("id",Integer.class,  FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("start",Date.class)
                    .addField("stop",Date.class);

            scheme.get("Shop")
                  .addRealmListField("visitperiods",scheme.get("VisitPeriod"));

            // visitperiod_id is later removed again in step 32.
            scheme.get("Action")
                    .addField("subject_name",String.class)
                    .addField("visitperiod_id",Integer.class);

            oldVersion++;
        }

        if (oldVersion == 22)
        {
            // Both fields are REQUIRED boxed Integers, so neither can be null on any existing
            // Media row.
            scheme.get("Media")
                    .addField("width",Integer.class,  FieldAttribute.REQUIRED)
                    .addField("height",Integer.class, FieldAttribute.REQUIRED);

            oldVersion++;
        }

        if (oldVersion == 23)
        {
            scheme.create("ShopCategory")
                    .addField("id",Integer.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("name",String.class)
                    .addField("created_at",Date.class)
                    .addField("updated_at",Date.class);

            scheme.get("Organization")
                    .addRealmListField("shopCategories",scheme.get("ShopCategory"));

            scheme.get("Shop")
                    .addRealmListField("shopcategories",scheme.get("ShopCategory"));

            oldVersion++;
        }

        if (oldVersion == 24)
        {
            scheme.create("Region")
                    .addField("id",Integer.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("name",String.class)
                    .addField("uuid",String.class)
                    .addField("major",Integer.class)
                    .addField("minor",Integer.class)
                    .addField("value",Integer.class)
                    .addField("start",Date.class)
                    .addField("stop",Date.class);

            scheme.get("Organization")
                    .addRealmListField("regions",scheme.get("Region"));

            scheme.get("Action")
                  .addField("region_id",Integer.class);

            oldVersion++;
        }

        if (oldVersion == 25)
        {
            // collectible is REQUIRED, and the transform just below writes false on every existing
            // Post, so each one starts as not collectible.
            scheme.get("Post")
                    .addField("collectible",Boolean.class,FieldAttribute.REQUIRED)
                    .addField("questions",String.class);
            scheme.get("Post").transform(new RealmObjectSchema.Function()
            {
                @Override
                public void apply(DynamicRealmObject obj)
                {
                   obj.setBoolean("collectible",false);
                }
            });

            // Urls uses its original string as the primary key.
            scheme.create("Urls")
                    .addField("original", String.class, FieldAttribute.PRIMARY_KEY)
                    .addField("large", String.class)
                    .addField("mobile", String.class)
                    .addField("thumbnail",String.class);
            // The url field is dropped and replaced by a link to Urls, so existing Media rows
            // start with no urls object.
            scheme.get("Media")
                    .removeField("url")
                    .addRealmObjectField("urls",scheme.get("Urls"));

            // image, logo and directions are removed and then re-added under the same names as
            // links to Media, so their earlier values are not carried over. The fields are removed
            // first because a class cannot hold two fields with the same name.
            scheme.get("Shop")
                .removeField("image")
                .removeField("logo")
                .removeField("directions")
                .addField("cncEnabled",Boolean.class,FieldAttribute.REQUIRED)
                .addRealmObjectField("image",scheme.get("Media"))
                .addRealmObjectField("logo",scheme.get("Media"))
                .addRealmObjectField("directions",scheme.get("Media"));

            // This writes false into the new required cncEnabled field for every existing Shop.
            scheme.get("Shop").transform(obj -> obj.setBoolean("cncEnabled", false));

            oldVersion++;
        }

        if (oldVersion == 26)
        {
            scheme.get("Post")
                .addField("parameters",String.class)
                .removeField("questions");

            oldVersion++;
        }

        if (oldVersion == 27) {
            scheme.get("Organization")
                    .addField("age_requirement", Integer.class);
            // Every existing Organization gets 15 as its age_requirement, and rows created later
            // take their value from the app.
            scheme.get("Organization").transform(obj ->
                    obj.setInt("age_requirement", 15));

            oldVersion ++;
        }

        if (oldVersion == 28) {

            scheme.get("Organization")
                    .addField("supportEmail",String.class);

            // Every existing Organization gets the same fixed support address written into
            // supportEmail.
            scheme.get("Organization").transform(obj ->
                    obj.setString("supportEmail", "support@company.example"));
            oldVersion ++;
        }

        if (oldVersion == 29){

            scheme.get("Organization")
                    .addField("mapUrl",String.class);
            oldVersion ++;
        }

        if (oldVersion == 30){

            scheme.get("Organization")
                    .addField("address",String.class);
            oldVersion ++;
        }

        if (oldVersion == 31){

            scheme.get("Action")
                    .addField("subject_id",Integer.class)
                    .addField("subject_type",String.class);
            oldVersion ++;
        }

        if (oldVersion == 32){

            scheme.get("Action")
                    .removeField("visitperiod_id");
            oldVersion ++;
        }

        if (oldVersion == 33){
            // The date and time fields of Event are plain Strings, unlike the Date fields used by
            // the other classes here.
            scheme.create("Event")
                    .addField("id",Integer.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addRealmObjectField("image",scheme.get("Media"))
                    .addField("name",String.class)
                    .addField("dateStart",String.class)
                    .addField("dateEnd",String.class)
                    .addField("time",String.class)
                    .addField("place",String.class)
                    .addField("description", String.class)
                    .addField("hasReminder",Boolean.class);
            oldVersion ++;
        }
        // Prize categories
        if (oldVersion == 34)
        {
            // PrizeCategory links into Prize through the prizecategories list, so it must be
            // created before that list is added.
            scheme.create("PrizeCategory")
                    .addField("id", Integer.class, FieldAttribute.PRIMARY_KEY, FieldAttribute.REQUIRED)
                    .addField("name", String.class)
                    .addField("created_at", Date.class)
                    .addField("updated_at", Date.class);

            scheme.get("Prize")
                    .addRealmListField("prizecategories", scheme.get("PrizeCategory"));

            oldVersion++;
        }

        if(oldVersion == 35){

            // The date fields of PrizeCategory, created one step earlier, are renamed to
            // camelCase. This keeps their values, unlike the remove-and-add changes elsewhere.
            scheme.get("PrizeCategory")
                    .renameField("created_at", "createdAt")
                    .renameField("updated_at", "updatedAt");
            oldVersion ++;
        }

        if (oldVersion == 36) {
            scheme.get("Region")
                    .addField("notificationMessage", String.class);
            oldVersion ++;
        }

        if (oldVersion == 37) {
            // age is deleted and dateOfBirth starts null, so no age data is carried into the new
            // field.
            scheme.get("Guest")
                    .removeField("age")
                    .addField("dateOfBirth", String.class);
            oldVersion++;
        }

        if (oldVersion == 38) {
            scheme.get("Prize")
                    .addField("redeemType", String.class);
            oldVersion++;
        }

        if (oldVersion == 39) {
            // This field uses a primitive boolean, so it cannot be null, unlike the boxed Boolean
            // fields added elsewhere.
            scheme.get("Shop")
                    .addField("active", boolean.class);
            oldVersion++;
        }

        if (oldVersion == 40) {
            scheme.get("Organization")
                    .addField("parkingUrl", String.class);
            oldVersion++;
        }

        if (oldVersion == 41){
            // The transform sets allowThirdPartyData to true on every existing Guest.
            scheme.get("Guest")
                    .addField("allowThirdPartyData", boolean.class)
                    .transform(obj -> obj.set("allowThirdPartyData", true));
            oldVersion++;
        }

        if (oldVersion == 42){
            scheme.get("Guest")
                    .addField("shouldConsent", boolean.class);
            oldVersion++;
        }

        if (oldVersion == 43) {
            scheme.get("Organization")
                    .addField("consentUrl", String.class);
            oldVersion++;
        }

        if (oldVersion == 44) {
            // This removes the name fields from step 2 and the dateOfBirth field from step 37, so
            // Guest keeps no name data until firstName is added at step 50.
            scheme.get("Guest")
                    .removeField("first_name")
                    .removeField("middle_name")
                    .removeField("last_name")
                    .removeField("dateOfBirth");
            oldVersion++;
        }

        if (oldVersion == 45) {
            // The transform explicitly writes null into locationId on every existing Shop.
            scheme.get("Shop")
                  .addField("locationId", String.class)
                  .transform(obj -> obj.set("locationId", null));
            oldVersion++;
        }

        if (oldVersion == 46) {
            scheme.get("Action")
                    .addField("subjectText", String.class);
            oldVersion++;
        }

        if (oldVersion == 47) {
            scheme.get("Redemption")
                    .addField("code", String.class);
            oldVersion++;
        }

        if (oldVersion == 48) {
            scheme.get("Region")
                    .addField("hasQR", boolean.class);
            oldVersion++;
        }

        if (oldVersion == 49) {
            scheme.get("Region")
                    .addField("description", String.class);
            oldVersion++;
        }

        if (oldVersion == 50) {
            scheme.get("Guest")
                    .addField("firstName", String.class);
            oldVersion++;
        }

        if (oldVersion == 51) {
            // These renames change only the class names. Links from Redemption and other classes
            // keep pointing at the renamed classes, and the two field renames keep their stored
            // values.
            scheme.rename("Prize", "Reward");
            scheme.rename("PrizeCategory", "RewardCategory");
            scheme.rename("PrizeLimit", "RewardLimit");

            scheme.get("Redemption")
                    .renameField("prize", "reward")
                    .renameField("prize_id", "reward_id");

            oldVersion++;
        }

        // Unlike the earlier blocks, this one leaves oldVersion at 52. A block added after it that
        // tests oldVersion == 53 would not run unless a counter bump is added here, and a higher
        // schemaVersion must also be set in QuanolioRealm.
        if (oldVersion == 52) {
            // Last step, reaching the schemaVersion 53 set in QuanolioRealm.
            scheme.get("Organization")
                    .removeField("max_checkins_per_week");
            // weeklyLimit is a nullable boxed Integer, so existing Region rows keep null in it.
            scheme.get("Region")
                    .addField("weeklyLimit", Integer.class);

        }

        // Migrations are cumulative, check past migrations when adding new ones
    }
}
