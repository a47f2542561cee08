/*
 * Tests subscription, guest replacement and cascade deletion against a fresh Realm for each test,
 * seeded with one guest and one shop parsed from JSON. The shop has one beacon with two posts. One
 * post is active and the other's only period has ended, so the assertions can show that only
 * active posts reach the inbox. The objects read back are managed, so writes made in later
 * transactions show on the same references without a new query.
 */
package it.quanolio.androidsdk.models.util

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import io.realm.RealmConfiguration
import it.quanolio.androidsdk.models.Guest
import it.quanolio.androidsdk.models.Post
import it.quanolio.androidsdk.models.PostPeriod
import it.quanolio.androidsdk.models.Shop
import it.quanolio.androidsdk.util.QuanolioRealm
import it.quanolio.androidsdk.util.RealmUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class SubscriptionManagerTest {
    /**
     * Maps snake_case JSON keys such as first_name onto camelCase fields such as firstName, which
     * the guest assertions read.
     */
    private val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()

    // Post 100 has no period, so it is active; post 101's only period has ended.
    private val shopJson = """{"id": 1, "active": true, "beacons": [{"id": 10, "posts": [{"id": 100},
        {"id": 101, "postperiods": [{"id": 1, "start": "2000-01-01T00:00:00Z", "stop": "2001-01-01T00:00:00Z"}]}]}]}"""

    @Before
    fun storeGuestAndShop() {
        // Appending the nanosecond clock gives each test its own Realm file, so each test starts
        // from only what this method stores.
        QuanolioRealm.setConfiguration(RealmConfiguration.Builder().name(javaClass.name + System.nanoTime()).build())
        QuanolioRealm.getRealm().executeTransaction {
            it.copyToRealmOrUpdate(gson.fromJson("""{"id": 5, "first_name": "Ada", "balance": 10}""", Guest::class.java))
            it.copyToRealmOrUpdate(gson.fromJson(shopJson, Shop::class.java))
        }
    }

    @Test
    fun subscribingFillsTheInboxWithTheActivePostsAndUnsubscribingEmptiesIt() {
        val realm = QuanolioRealm.getRealm()
        val guest = realm.where(Guest::class.java).findFirst()!!
        val shop = realm.where(Shop::class.java).equalTo("id", 1).findFirst()!!

        // Subscribing writes to the guest, so it runs inside a transaction. It should add only the
        // active post 100 to the inbox, not the ended 101, and make beacon 10 a subscribed beacon.
        realm.executeTransaction { SubscriptionManager.subscribeToShop(shop, guest) }
        assertEquals(listOf(1), SubscriptionManager.getSubscribedShops(realm).map { it.id })
        assertEquals(listOf(100), guest.posts.map { it.id })
        assertEquals(listOf(10), SubscriptionManager.getSubscribedBeacons(realm).map { it.id })

        // Unsubscribing should undo all three: no subscribed shops, an empty inbox and no
        // subscription records left on the guest.
        realm.executeTransaction { SubscriptionManager.unsubscribeFromShop(shop, guest) }
        assertTrue(SubscriptionManager.getSubscribedShops(realm).isEmpty())
        assertTrue(guest.posts.isEmpty())
        assertTrue(guest.subscriptions.isEmpty())
    }

    @Test
    fun aNewGuestReplacesTheStoredOneByIdAndAFailedTransactionKeepsIt() {
        val realm = QuanolioRealm.getRealm()
        val stored = realm.where(Guest::class.java).findFirst()!!

        realm.executeTransaction {
            it.copyToRealmOrUpdate(gson.fromJson("""{"id": 5, "first_name": "Bea", "balance": 30}""", Guest::class.java))
        }
        assertEquals(1L, realm.where(Guest::class.java).count())
        // stored was read before the upsert, yet it shows the new name and balance 30, because a
        // managed object reflects the row with id 5. The count of 1 shows the row was replaced,
        // not added.
        assertEquals("Bea" to 30, stored.firstName to stored.balance)

        // The exception thrown inside the transaction makes executeTransaction cancel the write
        // and rethrow. The empty catch swallows it so the check below can run.
        try {
            realm.executeTransaction {
                it.copyToRealmOrUpdate(gson.fromJson("""{"id": 5, "first_name": "Cy"}""", Guest::class.java))
                throw IllegalStateException("write failed")
            }
        } catch (expected: IllegalStateException) {
        }
        // Had the cancelled write been kept, the name would have changed and the balance would no
        // longer be 30, since that JSON gives no balance.
        assertEquals("Bea" to 30, stored.firstName to stored.balance)
    }

    @Test
    fun deletingAPostInCascadeRemovesItsPeriodsAndTakesItOutOfTheInbox() {
        val realm = QuanolioRealm.getRealm()
        val guest = realm.where(Guest::class.java).findFirst()!!
        realm.executeTransaction {
            // Both seeded posts go into the inbox first, so the test can see the deletion take 101
            // out of it.
            guest.posts.addAll(realm.where(Post::class.java).findAll())
            // The cascade should delete post 101's single period, leaving no PostPeriod rows, and
            // remove the post from both the guest's inbox and the shop's allPosts.
            RealmUtils.deleteCascade(realm.where(Post::class.java).equalTo("id", 101).findFirst()!!)
        }

        assertEquals(listOf(100), guest.posts.map { it.id })
        assertEquals(listOf(100), realm.where(Shop::class.java).findFirst()!!.allPosts.map { it.id })
        assertEquals(0L, realm.where(PostPeriod::class.java).count())
    }
}
