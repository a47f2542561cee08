package it.quanolio.shopping.services.content;

import i.a.e.a;

import io.realm.Realm;
import io.realm.RealmList;

import it.quanolio.androidsdk.models.Guest;
import it.quanolio.androidsdk.models.Organization;
import it.quanolio.androidsdk.models.Post;
import it.quanolio.androidsdk.models.Shop;
import it.quanolio.androidsdk.util.QuanolioRealm;
import it.quanolio.androidsdk.util.RealmUtils;
import it.quanolio.shopping.api.quanolio.IQuanolioApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Replaces the stored shops with the organization's shops from the API. Per-user values
 * (subscribed, saved, like, added_at) are carried over from the old data.
 */
public class GetShopsWithBeaconsAndPostsService extends AbstractNetworkingService {

    /**
     * Adds the subscribed, active shops and their active posts to the guest
     *
     * @param shops A list of SHOPS
     * @param guest The GUEST to add the SHOPS to
     */
    private void addShopsWithPostsToGuest(List<Shop> shops, Guest guest) {

        for (Shop s : shops) {

            // Only shops that are both subscribed and active are linked to the guest. Others are
            // stored but not linked.
            if (s.getSubscribed() && s.isActive()) {
                guest.getSubscriptions().add(s);

                List<Post> posts = s.getActivePosts();

                // Add the posts added_at attr
                for (Post p : posts) {

                    // Update only if not set previously
                    if(p.getAdded_at() == null) {
                        // This keeps a date copied over from old data, so a known post does not
                        // look new again.
                        p.setAdded_at(new Date());
                    }
                }

                guest.getPosts().addAll(posts);
            }
        }
    }

    /**
     * Copies the added_at, saved and like values of the posts we already have in memory to the
     * equal posts of the new shops.
     *
     * @param postsInMemory The posts that we have already in memory
     * @param postsToSet    The new shops whose active posts get the values, we get them from the API
     */
    private void setPostsWithOldAttributes(List<Post> postsInMemory, List<Shop> postsToSet) {

        // Cost grows with shops × active posts × old posts. Matching uses Post.equals, and if
        // several old posts are equal, the last one wins.
        for (Shop s : postsToSet) {
            for (Post np : s.getActivePosts()) {
                for (Post p : postsInMemory) {
                    if(p.equals(np)) {
                        np.setAdded_at(p.getAdded_at());
                        np.setSaved(p.getSaved());
                        np.setPostLike(p.getPostLike());
                    }
                }
            }
        }
    }

    private void setSubscribedForShops(List<Shop> oldShops, List<Shop> shops) {

        // Keep same subscribed values
        for(Shop id : shops) {
            for (Shop rs : oldShops) {
                // Shops are matched by id. A new shop with no stored match keeps the subscribed
                // value sent by the API.
                if(rs.getId() == id.getId()) {
                    id.setSubscribed(rs.getSubscribed());
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        final IQuanolioApi quanolioApi = a.a(IQuanolioApi.class);
        quanolioApi.organizationsGet(
                "regions,shops.shopcategories,shops.beacons.posts.postperiods,shops.beacons.posts.thumbnail,shops.beacons.posts.postfields"
        ).enqueue(new Callback<List<Organization>>() {
            @Override
            public void onResponse(Call<List<Organization>> call, Response<List<Organization>> response) {

                if (!response.isSuccessful() || response.code() != 200 || response.body() == null) {
                    callListener(false);
                    stopSelf();
                    return;
                }

                Realm realm = QuanolioRealm.getRealm();

                // The whole replacement runs in one async Realm transaction, so the shops are
                // never seen half replaced.
                realm.executeTransactionAsync(bgRealm -> {

                    // Only the first organization in the response is used.
                    Organization organization = response.body().get(0);

                    // Copy the stored shops before they get replaced
                    List<Shop> storedShops = bgRealm.where(Shop.class).findAll();
                    List<Shop> responseShops = bgRealm.copyFromRealm(storedShops, 1);

                    RealmList<Shop> shops = organization.getShops();

                    // Keep old posts to set to the new posts
                    List<Post> oldPostsForPost = new ArrayList<>();

                    if (bgRealm.where(Guest.class).findFirst() != null) {
                        oldPostsForPost = bgRealm.copyFromRealm(bgRealm.where(Guest.class).findFirst().getPosts());
                    }

                    // Both carry-overs must run before the old shops are deleted below, while the
                    // old values are still readable.
                    setSubscribedForShops(responseShops, shops);
                    setPostsWithOldAttributes(oldPostsForPost, shops);

                    // Delete the old Shops
                    for (Shop s : storedShops) {
                        RealmUtils.deleteCascade(s);
                    }

                    // The organization and its shops are written only after the old shops are
                    // gone.
                    bgRealm.copyToRealmOrUpdate(organization);

                    Guest guest = bgRealm.where(Guest.class).findFirst();
                    // Without a guest, the shops are saved but no subscriptions or posts are
                    // linked.
                    if (guest != null) {
                        addShopsWithPostsToGuest(shops, guest);
                    }

                }, () -> {
                    // The Realm opened in onResponse is closed on both the success and the error
                    // path.
                    realm.close();
                    callListener(true);
                }, (e) -> {
                    realm.close();
                    callListener(false);
                });
            }

            @Override
            public void onFailure(Call<List<Organization>> call, Throwable t) {
                callListener(false);
            }
        });
    }
}
