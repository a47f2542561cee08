/*
 * Stores four shops parsed from JSON in a fresh, uniquely named Realm and checks the counts behind
 * category 21's header. Shops 1 to 3 belong to that category, and shop 3 is inactive. Only shop 1
 * is both active and followed, so the following count is 1. Shops 1 and 2 are the category's
 * active shops, so that count is 2.
 */
package it.quanolio.shopping.ui.shops.viper.mapper

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import io.realm.RealmConfiguration
import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.models.ShopCategory
import it.quanolio.androidsdk.util.QuanolioRealm
import org.junit.Assert.assertEquals
import org.junit.Test

class FollowingCountTest {
    /**
     * Maps underscored JSON keys such as is_subscribed onto the model's camel-case fields.
     */
    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    // The shops tab's category header reads "following X of Y shops": X counts only the category's
    // active shops that the guest follows, Y its active shops.
    @Test
    fun aCategoryCountsItsFollowedActiveShopsOnly() {
        // A name made unique with nanoTime keeps this Realm apart from other tests' data.
        QuanolioRealm.setConfiguration(RealmConfiguration.Builder().name(javaClass.name + System.nanoTime()).build())
        val realm = QuanolioRealm.getRealm()
        realm.executeTransaction {
            // copyToRealmOrUpdate also stores the nested categories, so category 21 exists once
            // and is shared by shops 1 to 3. Shop 4 is in category 22 and must not count.
            listOf(
                """{"id": 1, "name": "A", "active": true, "is_subscribed": true, "shopcategories": [{"id": 21}]}""",
                """{"id": 2, "name": "B", "active": true, "is_subscribed": false, "shopcategories": [{"id": 21}]}""",
                """{"id": 3, "name": "C", "active": false, "is_subscribed": true, "shopcategories": [{"id": 21}]}""",
                """{"id": 4, "name": "D", "active": true, "is_subscribed": true, "shopcategories": [{"id": 22}]}"""
            ).forEach { json -> it.copyToRealmOrUpdate(gson.fromJson(json, Shop::class.java)) }
        }
        val fashion = realm.where(ShopCategory::class.java).equalTo("id", 21).findFirst()!!

        // Shop 3 is followed but inactive, and shop 4 is in another category, so neither adds to
        // the 1.
        assertEquals(1, fashion.calculateNumberOfFollowing())
        assertEquals(2, fashion.activeShops.size)
    }
}
