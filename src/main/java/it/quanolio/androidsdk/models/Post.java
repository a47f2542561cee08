/*
 * Models one post as a Realm-persisted object with its audiences, fields, periods, like, content
 * and thumbnail, filled by Gson and read through public accessors that forward to realmGet$ and
 * realmSet$. Identity is the integer id: equals and hashCode both use only that value, so two
 * posts with the same id are treated as one in hash-based collections. isActive decides whether
 * the post currently applies by checking its attached periods, and treats a post with no periods
 * as active. The constructor binds any Realm proxy context and then gives the three lists empty
 * instances.
 */
package it.quanolio.androidsdk.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.y1;

import it.quanolio.androidsdk.util.IRealmCascade;

import java.util.Date;
import java.util.List;

public class Post extends RealmObject implements ICanBeActive, IRealmCascade, y1 {

    /**
     * Realm primary key, and also the only value used by equals and hashCode.
     */
    @PrimaryKey
    private int id;
    private String name;
    private String type;
    private Media thumbnail;
    private RealmList<Audience> audiences;
    private Content content;
    private String parameters;
    /**
     * read and saved are nullable Boolean objects, while collectible below is a primitive that
     * reads false when never set.
     */
    private Boolean read;
    private Boolean saved;
    /**
     * The JSON key matches the field name, so this annotation changes nothing about the mapping;
     * being primitive, the field stays false when the key is absent.
     */
    @SerializedName("collectible")
    private boolean collectible;
    private RealmList<PostField> postfields;
    private RealmList<PostPeriod> postperiods;
    /**
     * A single optional link, which stays null when the post has no stored like.
     */
    private PostLike postLike;

    /**
     * Protected, and all three dates start null; added_at has no JSON key annotation, so it maps
     * by its field name.
     */
    protected Date created_at, updated_at, added_at;

    /**
     * Constructor
     */
    public Post() {
        // a Realm proxy subclass needs its object context bound before the lists are set
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The lists start empty, not null, which isActive relies on, because it calls size() on
        // postperiods without a null check.
        this.setAudiences(new RealmList<Audience>());
        this.setPostFields(new RealmList<PostField>());
        this.setPostperiods(new RealmList<PostPeriod>());
    }

    /**
     * Posts are equal when their ids match
     *
     * @param oTherpost a post
     * @return true if same, false otherwise
     */
    @Override
    public boolean equals(Object oTherpost) {
        // Same reference is equal at once, without reading any field.
        if (this == oTherpost) {
            return true;
        }
        // Requires exactly the same runtime class, so null, other types and instances of a
        // different Post subclass are all unequal even when their ids match.
        if (oTherpost == null || getClass() != oTherpost.getClass()) {
            return false;
        }

        Post otherpost = (Post) oTherpost;

        // Compares through getId rather than the field, so a proxy's id is read through its
        // realmGet$ method.
        return getId() == otherpost.getId();

    }

    /**
     * @return date added_at
     */
    public Date getAdded_at() {
        return realmGet$added_at();
    }

    /**
     * @return get the audience list
     */
    public RealmList<Audience> getAudiences() {
        return realmGet$audiences();
    }

    /**
     * get status of collectible flag
     *
     * @return collectible or not
     */
    public boolean getCollectible() {
        // Primitive, so this never returns null, unlike getRead and getSaved.
        return realmGet$collectible();
    }

    /**
     * @return the Content
     */
    public Content getContent() {
        return realmGet$content();
    }

    /**
     * @return get real created data
     */
    public Date getCreated_at() {
        return realmGet$created_at();
    }

    /**
     * @return id
     */
    public int getId() {
        return realmGet$id();
    }

    /**
     * @return Name
     */
    public String getName() {
        return realmGet$name();
    }

    public String getParameters() {
        return realmGet$parameters();
    }

    /**
     * Method name uses PostFields, but the accessor it calls and the field use the lower-case
     * postfields.
     */
    public List<PostField> getPostFields() {
        return realmGet$postfields();
    }

    /**
     * @return the PostLike corresponding to this post (if any)
     */
    public PostLike getPostLike() {
        return realmGet$postLike();
    }

    public List<PostPeriod> getPostperiods() {
        return realmGet$postperiods();
    }

    /**
     * @return read
     */
    public Boolean getRead() {
        return realmGet$read();
    }

    /**
     * @return saved
     */
    public Boolean getSaved() {
        return realmGet$saved();
    }

    /**
     * @return Thumbnail
     */
    public Media getThumbnail() {
        return realmGet$thumbnail();
    }

    /**
     * @return the type
     */
    public String getType() {
        return realmGet$type();
    }

    public Date getUpdated_at() {
        return realmGet$updated_at();
    }

    /**
     * @return the hashcode of this post
     */
    @Override
    public int hashCode() {
        // Returns the id itself, so for example id 42 hashes to 42; this keeps hashCode consistent
        // with equals, which also compares only ids.
        return getId();
    }

    /* -- helper functions -- */

    /**
     * get post's period state
     *
     * @return if post is active
     */
    @Override
    public boolean isActive() {
        // A post with no periods at all is active without limit: zero periods returns true here.
        if (realmGet$postperiods().size() == 0)
            return true;
        // Casts the raw RealmList for typed iteration and returns on the first active period; for
        // example, with periods [inactive, active] the loop returns true on the second one.
        for (PostPeriod pp : (RealmList<PostPeriod>) realmGet$postperiods()) {
            if (pp.isActive())
                return true;
        }

        // Reached only when at least one period exists and every period reports inactive; for
        // example, a single inactive period gives false.
        return false;
    }

    /* -- realm setters --*/
    public void setAdded_at(Date added_at) {
        this.realmSet$added_at(added_at);
    }

    public void setAudiences(RealmList<Audience> audiences) {
        this.realmSet$audiences(audiences);
    }

    /**
     * set status of collectible flag
     *
     * @param collectible true or false
     */
    public void setCollectible(boolean collectible) {
        this.realmSet$collectible(collectible);
    }

    public void setContent(Content content) {
        this.realmSet$content(content);
    }

    public void setCreated_at(Date created_at) {
        this.realmSet$created_at(created_at);
    }

    public void setId(int id) {
        this.realmSet$id(id);
    }

    public void setName(String name) {
        this.realmSet$name(name);
    }

    public void setParameters(String parameters) {
        this.realmSet$parameters(parameters);
    }

    /**
     * Replaces the whole list reference; passing null would leave getPostFields returning null.
     */
    public void setPostFields(RealmList<PostField> postfields) {
        this.realmSet$postfields(postfields);
    }

    public void setPostLike(PostLike postLike) {
        this.realmSet$postLike(postLike);
    }

    /**
     * Passing null here makes isActive throw, because it calls size() on this list without a null
     * check.
     */
    public void setPostperiods(RealmList<PostPeriod> postperiods) {
        this.realmSet$postperiods(postperiods);
    }

    public void setRead(Boolean read) {
        this.realmSet$read(read);
    }

    public void setSaved(Boolean saved) {
        this.realmSet$saved(saved);
    }

    public void setThumbnail(Media thumbnail) {
        this.realmSet$thumbnail(thumbnail);
    }

    public void setType(String type) {
        this.realmSet$type(type);
    }

    public void setUpdated_at(Date updated_at) {
        this.realmSet$updated_at(updated_at);
    }

    /**
     * Each realmGet$ below returns its field unchanged; on an unmanaged object the fields are the
     * actual storage.
     */
    @Override
    public Date realmGet$added_at() {
        return added_at;
    }

    @Override
    public RealmList realmGet$audiences() {
        return audiences;
    }

    /**
     * Primitive boolean, matching the field, so no unboxing can fail on this path.
     */
    @Override
    public boolean realmGet$collectible() {
        return collectible;
    }

    @Override
    public Content realmGet$content() {
        return content;
    }

    @Override
    public Date realmGet$created_at() {
        return created_at;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$parameters() {
        return parameters;
    }

    @Override
    public PostLike realmGet$postLike() {
        return postLike;
    }

    /**
     * Raw RealmList type; the typed getters narrow it through unchecked conversion.
     */
    @Override
    public RealmList realmGet$postfields() {
        return postfields;
    }

    @Override
    public RealmList realmGet$postperiods() {
        return postperiods;
    }

    @Override
    public Boolean realmGet$read() {
        return read;
    }

    @Override
    public Boolean realmGet$saved() {
        return saved;
    }

    @Override
    public Media realmGet$thumbnail() {
        return thumbnail;
    }

    @Override
    public String realmGet$type() {
        return type;
    }

    @Override
    public Date realmGet$updated_at() {
        return updated_at;
    }

    /**
     * Each realmSet$ below stores its argument as given, with no checks, and accepts null for any
     * object-typed field.
     */
    @Override
    public void realmSet$added_at(Date added_at) {
        this.added_at = added_at;
    }

    @Override
    public void realmSet$audiences(RealmList audiences) {
        this.audiences = audiences;
    }

    @Override
    public void realmSet$collectible(boolean collectible) {
        this.collectible = collectible;
    }

    @Override
    public void realmSet$content(Content content) {
        this.content = content;
    }

    @Override
    public void realmSet$created_at(Date created_at) {
        this.created_at = created_at;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$parameters(String parameters) {
        this.parameters = parameters;
    }

    @Override
    public void realmSet$postLike(PostLike postLike) {
        this.postLike = postLike;
    }

    @Override
    public void realmSet$postfields(RealmList postfields) {
        this.postfields = postfields;
    }

    @Override
    public void realmSet$postperiods(RealmList postperiods) {
        this.postperiods = postperiods;
    }

    @Override
    public void realmSet$read(Boolean read) {
        this.read = read;
    }

    @Override
    public void realmSet$saved(Boolean saved) {
        this.saved = saved;
    }

    @Override
    public void realmSet$thumbnail(Media thumbnail) {
        this.thumbnail = thumbnail;
    }

    @Override
    public void realmSet$type(String type) {
        this.type = type;
    }

    @Override
    public void realmSet$updated_at(Date updated_at) {
        // Last setter in the forwarding chain; a new field needs its own realmGet$ and realmSet$
        // pair to keep to the same pattern.
        this.updated_at = updated_at;
    }
}
