/*
 * Builds a version-0 Realm by hand, runs QuanolioMigration from 0 to 53 on it, and checks both the
 * final schema and how old values were converted. The rows are chosen to trigger specific
 * conversions: two media rows that share an id, a string timestamp, a stop time that cannot be
 * parsed, a shop image and an organization with no settings.
 */
package it.quanolio.androidsdk.util

import io.realm.DynamicRealm
import io.realm.DynamicRealmObject
import io.realm.RealmConfiguration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Date

class QuanolioMigrationTest {

    @Test
    fun aVersionZeroFileReachesTheCurrentSchemaWithItsDataCarriedOver() {
        // A DynamicRealm is used because the old classes exist only as named schema entries here.
        // That is also the Realm type that migrate receives, so every check reads fields by name.
        val realm = DynamicRealm.getInstance(RealmConfiguration.Builder().name("version-0.realm").build())
        val schema = realm.schema
        for (name in listOf("Beacon", "BeaconCategory", "Organization", "Post", "Guest", "Audience", "BeaconView", "PostView", "Content"))
            schema.create(name).addField("id", Integer::class.java)
        schema.create("Shop").addField("id", Integer::class.java).addField("image", String::class.java).addField("directions", String::class.java)
        schema.create("Media").addField("id", Integer::class.java).addField("url", String::class.java).addField("created_at", String::class.java)
            .addField("updated_at", String::class.java)
        schema.create("PostPeriod").addField("id", Integer::class.java).addField("start", String::class.java).addField("stop", String::class.java)
        // The ids 7, 7 and 9 create two rows with the same id. The migration must collapse these
        // before Media can take a primary key, and the result should hold 7 and 9 in that order.
        for (id in listOf(7, 7, 9)) realm.createObject("Media").apply { set("id", id); set("created_at", "2019-05-04 10:30:00") }
        // The start value can be parsed and the stop value cannot. The test expects the unparsable
        // value to become null without making the migration fail.
        realm.createObject("PostPeriod").apply { set("start", "2019-05-04 10:30:00"); set("stop", "soon") }
        realm.createObject("Shop").set("image", "shop.png")
        realm.createObject("Organization")

        QuanolioMigration().migrate(realm, 0, 53)

        val media = realm.where("Media").findAll()
        assertEquals(listOf(7, 9), media.map { it.get<Int>("id") })
        assertTrue(schema.get("Media").hasPrimaryKey())
        // The converted created_at must equal what QuanolioTime parses from the same string, which
        // ties the migration's date conversion to that parser.
        assertEquals(QuanolioTime.calendarFromPrettyTimestring("2019-05-04 10:30:00").time, media[0].get<Date>("created_at"))
        val period = realm.where("PostPeriod").findFirst()!!
        assertTrue(period.get<Any>("start") is Date)
        assertNull(period.get("stop"))

        val shop: DynamicRealmObject = realm.where("Shop").findFirst()!!
        // A field added along the way gets a default on an existing row, so cncEnabled reads
        // false. The old image value is expected to be gone.
        assertEquals(false, shop.get("cncEnabled"))
        assertNull(shop.get("image"))
        val organization = realm.where("Organization").findFirst()!!
        // An existing organization should get 15 as its age requirement and a support email value.
        // max_checkins_per_week must not exist in the final schema.
        assertEquals(15, organization.get<Int>("age_requirement"))
        assertEquals("support@company.example", organization.getString("supportEmail"))
        assertFalse(schema.get("Organization").hasField("max_checkins_per_week"))

        // At version 53 there should be no Prize class. Reward should have exclusive_left,
        // Redemption should have both reward and reward_id, and Guest should have firstName but
        // not first_name.
        assertNull(schema.get("Prize"))
        assertTrue(schema.get("Reward").hasField("exclusive_left"))
        assertTrue(schema.get("Redemption").hasField("reward") && schema.get("Redemption").hasField("reward_id"))
        assertTrue(schema.get("Guest").hasField("firstName") && !schema.get("Guest").hasField("first_name"))
        assertTrue(schema.get("Region").hasField("weeklyLimit"))
    }
}
