// Stand-in for the proxy interface Realm generates for PostLike: the realmGet$/realmSet$ accessors the model overrides.
package io.realm;

import it.quanolio.androidsdk.models.Post;
import java.util.Date;

public interface u1 {
    Date realmGet$created_at();
    Integer realmGet$guest_id();
    Integer realmGet$id();
    Post realmGet$post();
    Integer realmGet$post_id();
    Date realmGet$updated_at();
    void realmSet$created_at(Date created_at);
    void realmSet$guest_id(Integer guest_id);
    void realmSet$id(Integer id);
    void realmSet$post(Post post);
    void realmSet$post_id(Integer post_id);
    void realmSet$updated_at(Date updated_at);
}
