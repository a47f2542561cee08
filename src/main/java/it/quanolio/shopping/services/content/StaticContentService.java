/*
 * Syncs the posts of the static-content beacon into the Realm opened by the base class. A string
 * set of post ids kept in shared preferences tells new posts from known ones. onCreate requires a
 * stored Guest before it sends the asynchronous beacon request. The callback writes posts in one
 * synchronous transaction on the shared realm, rewrites the id set, reports to the listener and
 * stops the service. A response without posts deletes every stored post whose id is in the set.
 */
package it.quanolio.shopping.services.content;

import android.util.Log;

import i.a.e.a;

import it.quanolio.androidsdk.models.Beacon;
import it.quanolio.androidsdk.models.Guest;
import it.quanolio.androidsdk.models.Post;
import it.quanolio.androidsdk.util.RealmUtils;
import it.quanolio.shopping.api.quanolio.IQuanolioApi;
import it.quanolio.shopping.util.Constants;
import it.quanolio.shopping.util.SharedPrefs;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Gets the beacon that has the static content and its posts. Active posts that are not in the
 * saved prefs are new ones, so they get the added_at value and are added to the guest. Saved posts
 * that are no longer active are deleted.
 */
public class StaticContentService extends AbstractNetworkingService {

    private static final String TAG = "SaveStaticContent";

    /**
     * Ids are kept as strings, so the id is parsed back to an int for the lookup. A found post is
     * removed from newSetIds and cascade-deleted, while an id with no stored post stays in the
     * set. It uses the realm field, and executeTransaction passes that same instance as bgRealm,
     * so the delete belongs to the caller's transaction.
     */
    private void deleteOldPost(String id, Set<String> newSetIds) {
        Post oldPost = realm.where(Post.class).equalTo("id", Integer.valueOf(id)).findFirst();

        if (oldPost != null) {
            newSetIds.remove("" + oldPost.getId());
            RealmUtils.deleteCascade(oldPost);
        }
    }

    private Set<String> getSavedPosts() {
        return SharedPrefs.getStringSet(SharedPrefs.Key.SavedPosts, new HashSet<>());
    }

    private void setSavedPosts(Set<String> posts) {
        SharedPrefs.put(SharedPrefs.Key.SavedPosts, posts);
    }

    private void getStaticContent(IQuanolioApi quanolioApi) {

        quanolioApi
                .beaconsIdGet(
                        Constants.beaconWithStaticContentId(this),
                        "posts.thumbnail,posts.postperiods,posts.postfields"
                )
                .enqueue(new Callback<Beacon>() {
                    @Override
                    public void onResponse(Call<Beacon> call, Response<Beacon> response) {
                        // The callback can arrive after onDestroy has closed the realm. The
                        // response is then dropped without reporting, because writing to a closed
                        // Realm would throw.
                        if (realm.isClosed()) {
                            return;
                        }

                        if (!response.isSuccessful()) {
                            Log.e(TAG, "Unsuccessful response, code: " + response.code());
                            callListener(false);
                            stopSelf();
                            return;
                        }

                        // A null body or a null active-post list is treated as no static content
                        // and takes the else branch.
                        if(response.body() != null && response.body().getActivePosts() != null) {
                            Log.i(TAG, "Got static content, number of active posts: " + response.body().getActivePosts().size());

                            Set<String> savedPostIds = getSavedPosts();
                            Set<String> activePostIds = new HashSet<>();

                            // This copy of the saved ids can gain new ids and lose deleted ones
                            // while savedPostIds, which the deletion loop iterates, stays
                            // unchanged.
                            Set<String> newPostIds = new HashSet<>(savedPostIds);

                            realm.executeTransaction(bgRealm -> {

                                // All posts are iterated, so stored inactive posts are refreshed
                                // too. A post not yet stored is written only if it is active and
                                // its id is not already in the saved set.
                                for (Post p : response.body().getPosts()) {

                                    Post oldPost = bgRealm.where(Post.class).equalTo("id", p.getId()).findFirst();

                                    if (oldPost != null) {
                                        // Per-user values are carried over from the stored post.
                                        p.setAdded_at(oldPost.getAdded_at());
                                        p.setSaved(oldPost.getSaved());
                                        p.setPostLike(oldPost.getPostLike());
                                        bgRealm.copyToRealmOrUpdate(p);
                                    }

                                    if (p.isActive()) {
                                        activePostIds.add("" + p.getId());

                                        // Example: with saved {"3"} and active posts 3 and 5, only
                                        // post 5 is new. It gets the current time as added_at, is
                                        // stored, is added to the first Guest's posts, and its id
                                        // joins the set.
                                        if (!newPostIds.contains("" + p.getId())) { // New
                                            newPostIds.add("" + p.getId());
                                            p.setAdded_at(new Date());
                                            bgRealm.copyToRealmOrUpdate(p);

                                            Guest guest = bgRealm.where(Guest.class).findFirst();

                                            if (guest != null) {
                                                guest.getPosts().add(p);
                                            }
                                        }
                                    }
                                }

                                // Continuing the example, if the saved set also held "7" and post
                                // 7 is not active, that post is deleted and its id removed, so the
                                // preferences become {"3","5"}.
                                for (String savedId : savedPostIds) {
                                    if (!activePostIds.contains(savedId)) {
                                        deleteOldPost(savedId, newPostIds);
                                    }
                                }

                                // The set is written inside the transaction lambda, so an
                                // exception earlier in the loop skips this write and the old set
                                // stays.
                                setSavedPosts(newPostIds);
                            });
                        }
                        else {
                            Log.i(TAG, "No static content in response, clearing old posts.");

                            Set<String> savedPostIds = getSavedPosts();
                            // After the deletions, the saved set keeps only ids whose post could
                            // not be found.
                            Set<String> newPostIds = new HashSet<>();
                            newPostIds.addAll(savedPostIds);

                            realm.executeTransaction(bgRealm -> {

                                for (String savedId : savedPostIds) {
                                    deleteOldPost(savedId, newPostIds);
                                }
                            });

                            setSavedPosts(newPostIds);
                        }

                        // Both branches report success, even when no post changed.
                        callListener(true);
                        stopSelf();

                    }

                    @Override
                    public void onFailure(Call<Beacon> call, Throwable t) {

                        Log.e(TAG, "Message: " + t.getMessage());
                        callListener(false);
                        stopSelf();
                    }
                });
    }

    @Override
    public void onCreate() {

        super.onCreate();

        IQuanolioApi quanolioApi = a.a(IQuanolioApi.class);
        // The guest is only checked for presence here. The callback looks it up again inside its
        // transaction.
        Guest guest = realm.where(Guest.class).findFirst();

        if (guest == null) {
            Log.e(TAG, "We didn't have a guest in realm, stopping");
            return;
        }

        getStaticContent(quanolioApi);
    }
}
