// Stand-in for the proxy interface Realm generates for PostField: the realmGet$/realmSet$ accessors the model overrides.
package io.realm;

import it.quanolio.androidsdk.models.Post;
import java.util.Date;

public interface s1 {
    String realmGet$content();
    Date realmGet$created_at();
    Integer realmGet$id();
    Integer realmGet$order();
    Post realmGet$post();
    int realmGet$postFieldTypeId();
    Integer realmGet$postId();
    Date realmGet$updated_at();
    void realmSet$content(String content);
    void realmSet$created_at(Date created_at);
    void realmSet$id(Integer id);
    void realmSet$order(Integer order);
    void realmSet$post(Post post);
    void realmSet$postFieldTypeId(int postFieldTypeId);
    void realmSet$postId(Integer postId);
    void realmSet$updated_at(Date updated_at);
}
