// Stand-in for the proxy interface Realm generates for Post: the realmGet$/realmSet$ accessors the model overrides.
package io.realm;

import it.quanolio.androidsdk.models.Content;
import it.quanolio.androidsdk.models.Media;
import it.quanolio.androidsdk.models.PostLike;
import java.util.Date;

/**
 * Declares only signatures: a realmGet$ getter and a realmSet$ setter for each of sixteen fields,
 * with the list-valued fields typed as raw RealmList.
 */
public interface y1 {
    Date realmGet$added_at();
    RealmList realmGet$audiences();
    boolean realmGet$collectible();
    Content realmGet$content();
    Date realmGet$created_at();
    int realmGet$id();
    String realmGet$name();
    String realmGet$parameters();
    PostLike realmGet$postLike();
    RealmList realmGet$postfields();
    RealmList realmGet$postperiods();
    Boolean realmGet$read();
    Boolean realmGet$saved();
    Media realmGet$thumbnail();
    String realmGet$type();
    Date realmGet$updated_at();
    void realmSet$added_at(Date added_at);
    void realmSet$audiences(RealmList audiences);
    void realmSet$collectible(boolean collectible);
    void realmSet$content(Content content);
    void realmSet$created_at(Date created_at);
    void realmSet$id(int id);
    void realmSet$name(String name);
    void realmSet$parameters(String parameters);
    void realmSet$postLike(PostLike postLike);
    void realmSet$postfields(RealmList postfields);
    void realmSet$postperiods(RealmList postperiods);
    void realmSet$read(Boolean read);
    void realmSet$saved(Boolean saved);
    void realmSet$thumbnail(Media thumbnail);
    void realmSet$type(String type);
    void realmSet$updated_at(Date updated_at);
}
