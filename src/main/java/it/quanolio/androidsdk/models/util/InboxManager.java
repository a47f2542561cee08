package it.quanolio.androidsdk.models.util;

import it.quanolio.androidsdk.models.Guest;
import it.quanolio.androidsdk.models.Post;

import java.util.List;

/**
 * Keeps the guest's inbox, the posts of the guest, free of repeats.
 */
public class InboxManager {

    /**
     * Adds the posts the inbox does not hold yet, in list order.
     */
    public static void addPosts(List<Post> posts, Guest guest) {
        for (Post post : posts) {
            if (!guest.getPosts().contains(post)) guest.getPosts().add(post);
        }
    }

    public static void removePost(Post post, Guest guest) {
        guest.getPosts().remove(post);
    }
}
