package it.quanolio.androidsdk.models.util;

import io.realm.Realm;
import io.realm.RealmResults;

import it.quanolio.androidsdk.models.Beacon;
import it.quanolio.androidsdk.models.Guest;
import it.quanolio.androidsdk.models.Post;
import it.quanolio.androidsdk.models.Shop;

import java.util.ArrayList;
import java.util.List;

/**
 * The main role of this class is to provide methods
 * to subscribe and unsubscribe to shops, along with
 * some accessory structures resulting from these operations.
 */
public class SubscriptionManager {

    /* ------------------------------
        Static interface
       ------------------------------ */

    public static List<Beacon> getSubscribedBeacons(Realm realm) {
        // Beacons are not deduplicated, so a beacon returned for two shops appears twice, in shop
        // order.
        List<Beacon> beaconList = new ArrayList<>();
        RealmResults<Shop> subscribedShops = getSubscribedShops(realm);
        for(Shop shop : subscribedShops) {
            beaconList.addAll(shop.getActiveBeacons());
        }
        return beaconList;
    }

    /**
     * Returns a list of shops we are currently subscribed to.
     * @param realm a Realm object (thread_specific).
     * @return a list of subscribed shops.
     */
    public static RealmResults<Shop> getSubscribedShops(Realm realm) {
        // Matches only shops whose isSubscribed flag is true. The result is a live RealmResults
        // tied to this realm and its thread.
        RealmResults<Shop> rr = realm.where(Shop.class)
                                     .equalTo("isSubscribed", Boolean.TRUE)
                                     .findAll();
        return rr;
    }

    /**
     * Subscribes to the shop and fills the inbox of the guest
     * with the posts coming from the shop that are still active.
     * @param shop the shop to which we wish to subscribe.
     * @param guest the guest subscribing to the shop.
     */
    public static void subscribeToShop(Shop shop, Guest guest) {
        // The inbox is filled only on a new subscription, so calling again adds no duplicate
        // posts. The flag is set either way.
        if(!guest.getSubscriptions().contains(shop)) {
            guest.getSubscriptions().add(shop);
            InboxManager.addPosts(shop.getActivePosts(), guest);
        }
        shop.setSubscribed(true);
    }

    /**
     * Unsubscribes from a shop and removes all the relative posts from the guest inbox.
     * @param shop the shop we wish to unsubscribe from.
     * @param guest the guest subscribed to the shop.
     */
    public static void unsubscribeFromShop(Shop shop, Guest guest) {
        // Runs in full even for a shop that was never subscribed.
        shop.setSubscribed(false);
        guest.getSubscriptions().remove(shop);
        // Removes every post of the shop, not only the active ones that subscribing added.
        for (Post post : shop.getAllPosts()) {
            InboxManager.removePost(post, guest);
        }
    }



}
