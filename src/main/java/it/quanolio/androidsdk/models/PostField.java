/*
 * Models one field of a post as a Realm-persisted object: a content string with an order position,
 * a field-type id, and both the numeric post_id and a direct link to the Post, with Gson keys
 * given by @SerializedName. Public getters and setters forward to realmGet$ and realmSet$, which
 * are the only methods that touch the fields. The constructor binds any Realm proxy context and
 * then writes null into postId, order, content, both timestamps and post through the setters. It
 * leaves id null and postFieldTypeId at 0.
 */
package it.quanolio.androidsdk.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.s1;

import java.util.Date;

public class PostField extends RealmObject implements s1 {
    /**
     * The primary key is a nullable Integer, so it reads null until Gson or setId fills it.
     */
    @SerializedName("id")
    @PrimaryKey
    private Integer id;

    /**
     * postId and the post link below are stored separately; nothing here keeps one in step with
     * the other.
     */
    @SerializedName("post_id")
    private Integer postId;

    /**
     * Nullable Integer, so a field without an order reads null rather than 0; code that sorts by
     * it must handle null.
     */
    @SerializedName("order")
    private Integer order;

    @SerializedName("content")
    private String content;

    @SerializedName("created_at")
    private Date created_at;

    @SerializedName("updated_at")
    private Date updated_at;

    /**
     * Mixed-case JSON key postFieldType_id; as a primitive, the field stays 0 when that key is
     * absent.
     */
    @SerializedName("postFieldType_id")
    private int postFieldTypeId;

    /**
     * Direct link back to the owning Post, left null by the constructor.
     */
    @SerializedName("post")
    private Post post;

    /**
     * Constructor
     */
    public PostField() {
        // a Realm proxy subclass needs its object context bound before the fields are cleared
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Writes null through the setters rather than relying on field defaults, so on a managed
        // proxy the nulls also go through realmSet$.
        this.setPostId(null);
        this.setOrder(null);
        this.setContent(null);
        this.setCreated_at(null);
        this.setUpdated_at(null);
        this.setPost(null);
    }

    /**
     * @return The content
     */
    public String getContent() {
        return realmGet$content();
    }

    /**
     * @return The created_at
     */
    public Date getCreated_at() {
        return realmGet$created_at();
    }

    /**
     * @return The id
     */
    public Integer getId() {
        return realmGet$id();
    }

    /**
     * @return The order
     */
    public Integer getOrder() {
        return realmGet$order();
    }

    /**
     * @return The post
     */
    public Post getPost() {
        return realmGet$post();
    }

    /**
     * @return The postFieldTypeId
     */
    public Integer getPostFieldTypeId() {
        // Boxes the primitive field, so this never returns null and gives 0 when no type was set.
        return realmGet$postFieldTypeId();
    }

    /**
     * @return The postId
     */
    public Integer getPostId() {
        // May be null even when getPost returns a Post, because the two are set separately.
        return realmGet$postId();
    }

    /**
     * @return The updated_at
     */
    public Date getUpdated_at() {
        return realmGet$updated_at();
    }

    /**
     * @param content The content
     */
    public void setContent(String content) {
        this.realmSet$content(content);
    }

    /**
     * @param created_at The created_at
     */
    public void setCreated_at(Date created_at) {
        this.realmSet$created_at(created_at);
    }

    /**
     * @param id The id
     */
    public void setId(Integer id) {
        this.realmSet$id(id);
    }

    /**
     * @param order The order
     */
    public void setOrder(Integer order) {
        this.realmSet$order(order);
    }

    /**
     * @param post The post
     */
    public void setPost(Post post) {
        this.realmSet$post(post);
    }

    /**
     * @param postFieldTypeId The postFieldTypeId
     */
    public void setPostFieldTypeId(Integer postFieldTypeId) {
        // Takes an Integer but the field is an int, so passing null throws NullPointerException
        // when it is unboxed for realmSet$postFieldTypeId.
        this.realmSet$postFieldTypeId(postFieldTypeId);
    }

    /**
     * @param postId The postId
     */
    public void setPostId(Integer postId) {
        this.realmSet$postId(postId);
    }

    /**
     * @param updated_at The updated_at
     */
    public void setUpdated_at(Date updated_at) {
        this.realmSet$updated_at(updated_at);
    }

    /**
     * Each realmGet$ below returns its field as it is; on an unmanaged object these fields are the
     * only storage.
     */
    @Override
    public String realmGet$content() {
        return content;
    }

    @Override
    public Date realmGet$created_at() {
        return created_at;
    }

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public Integer realmGet$order() {
        return order;
    }

    @Override
    public Post realmGet$post() {
        return post;
    }

    /**
     * Returns a primitive int, which the public getter then boxes to Integer.
     */
    @Override
    public int realmGet$postFieldTypeId() {
        return postFieldTypeId;
    }

    @Override
    public Integer realmGet$postId() {
        return postId;
    }

    @Override
    public Date realmGet$updated_at() {
        return updated_at;
    }

    /**
     * Each realmSet$ below assigns its argument with no checks, and object-typed fields accept
     * null.
     */
    @Override
    public void realmSet$content(String content) {
        this.content = content;
    }

    @Override
    public void realmSet$created_at(Date created_at) {
        this.created_at = created_at;
    }

    @Override
    public void realmSet$id(Integer id) {
        this.id = id;
    }

    @Override
    public void realmSet$order(Integer order) {
        this.order = order;
    }

    @Override
    public void realmSet$post(Post post) {
        this.post = post;
    }

    /**
     * Takes a primitive int, so any null must already have failed at unboxing in
     * setPostFieldTypeId.
     */
    @Override
    public void realmSet$postFieldTypeId(int postFieldTypeId) {
        this.postFieldTypeId = postFieldTypeId;
    }

    @Override
    public void realmSet$postId(Integer postId) {
        this.postId = postId;
    }

    @Override
    public void realmSet$updated_at(Date updated_at) {
        this.updated_at = updated_at;
    }
}
