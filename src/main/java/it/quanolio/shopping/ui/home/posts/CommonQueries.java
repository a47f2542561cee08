/*
 * Builds Realm queries over posts, rewards and shops. Both inbox methods start from
 * createBaseQuery, which filters the guest's own post list by post period, then add their own
 * conditions and sort by added_at with the newest first. The reward queries are returned without
 * being run so that callers can chain more conditions.
 */
package it.quanolio.shopping.ui.home.posts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import it.quanolio.androidsdk.models.Guest;
import it.quanolio.androidsdk.models.Post;
import it.quanolio.androidsdk.models.PostPeriod;
import it.quanolio.androidsdk.models.Reward;
import it.quanolio.androidsdk.models.Shop;

import java.util.ArrayList;
import java.util.List;

public class CommonQueries {
    /**
     * Collects the ids of every active period across the guest's posts, then queries only within
     * that same post list; a period shared by several posts is added once per post.
     */
    private static RealmQuery<Post> createBaseQuery(@NonNull Guest guest) {
        RealmList<Post> posts = guest.getPosts();
        List<Integer> activePeriods = new ArrayList<>();
        for (Post post : posts) {
            for (PostPeriod postPeriod : post.getPostperiods()) {
                if (postPeriod.isActive()) {
                    activePeriods.add(postPeriod.getId());
                }
            }
        }
        Integer[] periodsIds = activePeriods.toArray(new Integer[]{});
        // Excludes posts linked to period id 0 and, if any period is active, keeps only posts in active periods
        RealmQuery<Post> root = posts.where()
                .beginGroup()
                    .beginGroup()
                        .not()
                        .equalTo("postperiods.id", 0)
                    .endGroup();
        // With no active period the in() clause is skipped, so the result is every post not tied
        // to period 0 rather than an empty set.
        if (activePeriods.size() > 0) {
            root = root.and()
                    .in("postperiods.id", periodsIds);
        }
        // Closing the outer group keeps both period conditions together as one unit, so conditions
        // that callers chain afterwards apply to the filter as a whole.
        root = root.endGroup();

        return root;
    }

    @NonNull
    public static RealmResults<Post> getInboxCollectiblePosts(@NonNull Guest guest) {
        RealmQuery<Post> root = createBaseQuery(guest);
        return root.equalTo("collectible", true)
                .sort("added_at", Sort.DESCENDING)
                .findAll();
    }

    @NonNull
    public static RealmResults<Post> getInboxPosts(@NonNull Guest guest) {
        RealmQuery<Post> root = createBaseQuery(guest);
        return root.sort("added_at", Sort.DESCENDING)
                .findAll();
    }

    public static RealmQuery<Reward> exclusiveRewardQuery(@NonNull Realm realm) {
        return realm.where(Reward.class)
                .equalTo("limits", "USER_GROUP_MAX");
    }

    public static RealmQuery<Reward> regularRewardQuery(@NonNull Realm realm) {
        return realm.where(Reward.class)
                .not()
                .equalTo("limits", "USER_GROUP_MAX");
    }

    @Nullable
    public static Shop getShopForPost(@NonNull Realm realm, @NonNull Post post) {
        // Follows the link path from shops through their beacons to posts; findFirst gives null
        // when no shop reaches the post, and only the first match when several do.
        return realm.where(Shop.class)
                .equalTo("beacons.posts.id", post.getId())
                .findFirst();
    }
}
