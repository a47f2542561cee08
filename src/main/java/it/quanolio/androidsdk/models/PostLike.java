package it.quanolio.androidsdk.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;
import io.realm.u1;

import java.util.Date;

/**
 * PostLike stores Liked posts on guests
 */
public class PostLike extends RealmObject implements u1 {

    @PrimaryKey
    private Integer id;
    /**
     * Integer rather than int, so a like without a post id keeps null instead of 0.
     */
    private Integer post_id;

    private Integer guest_id;

    private Date created_at;
    private Date updated_at;

    /**
     * post and post_id are stored separately. setPost does not change post_id, and setPost_id does
     * not attach a post.
     */
    private Post post;

    /**
     * Constructor
     */
    public PostLike() {
        // a Realm proxy subclass needs its object context bound
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * @return created_at
     */
    public Date getCreated_at() {
        return realmGet$created_at();
    }

    /**
     * @return guest id
     */
    public Integer getGuest_id() {
        return realmGet$guest_id();
    }

    /**
     * @return id
     */
    public Integer getId() {
        return realmGet$id();
    }

    /**
     * @return attached post
     */
    public Post getPost() {
        return realmGet$post();
    }

    /**
     * @return post id
     */
    public Integer getPost_id() {
        return realmGet$post_id();
    }

    /**
     * @return updated at
     */
    public Date getUpdated_at() {
        return realmGet$updated_at();
    }

    /**
     * @param created_at the created at
     */
    public void setCreated_at(Date created_at) {
        this.realmSet$created_at(created_at);
    }

    /**
     * @param guest_id set guest ID
     */
    public void setGuest_id(Integer guest_id) {
        this.realmSet$guest_id(guest_id);
    }

    /**
     * @param id set the id
     */
    public void setId(Integer id) {
        this.realmSet$id(id);
    }

    /**
     * @param post attach the post
     */
    public void setPost(Post post) {
        this.realmSet$post(post);
    }

    /**
     * @param post_id set the ID of the post
     */
    public void setPost_id(Integer post_id) {
        this.realmSet$post_id(post_id);
    }

    /**
     * @param updated_at updated date
     */
    public void setUpdated_at(Date updated_at) {
        this.realmSet$updated_at(updated_at);
    }

    @Override
    public Date realmGet$created_at() {
        return created_at;
    }

    @Override
    public Integer realmGet$guest_id() {
        return guest_id;
    }

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public Post realmGet$post() {
        return post;
    }

    @Override
    public Integer realmGet$post_id() {
        return post_id;
    }

    @Override
    public Date realmGet$updated_at() {
        return updated_at;
    }

    @Override
    public void realmSet$created_at(Date created_at) {
        this.created_at = created_at;
    }

    @Override
    public void realmSet$guest_id(Integer guest_id) {
        this.guest_id = guest_id;
    }

    @Override
    public void realmSet$id(Integer id) {
        this.id = id;
    }

    @Override
    public void realmSet$post(Post post) {
        this.post = post;
    }

    @Override
    public void realmSet$post_id(Integer post_id) {
        this.post_id = post_id;
    }

    @Override
    public void realmSet$updated_at(Date updated_at) {
        this.updated_at = updated_at;
    }
}
