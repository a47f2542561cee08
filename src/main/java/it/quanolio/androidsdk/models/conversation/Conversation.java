/*
 * Holds one conversation as Gson maps it from JSON: its id, type and state strings, its timestamps
 * including a pickup deadline, the related post and shop, and its messages. Every field carries
 * @Expose and a @SerializedName that matches its snake_case JSON key. Each field has a plain
 * getter and setter with no checks.
 */
package it.quanolio.androidsdk.models.conversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import it.quanolio.androidsdk.models.Post;
import it.quanolio.androidsdk.models.Shop;

import java.util.Date;
import java.util.List;

public class Conversation {

    /**
     * How this and the other Date fields are parsed depends on the date format set on the Gson
     * instance that reads the JSON.
     */
    @SerializedName("created_at")
    @Expose
    private Date createdAt;
    /**
     * Boxed, so it stays null when the JSON omits id instead of defaulting to 0.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Stays null, not an empty list, when the JSON has no messages key, so callers iterating it
     * need a null check.
     */
    @SerializedName("messages")
    @Expose
    private List<Message> messages = null;
    @SerializedName("pickup_deadline")
    @Expose
    private Date pickupDeadline;
    @SerializedName("post")
    @Expose
    private Post post;
    @SerializedName("shop")
    @Expose
    private Shop shop;
    @SerializedName("state")
    @Expose
    private String state;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("updated_at")
    @Expose
    private Date updatedAt;

    public Date getCreatedAt() {
        return createdAt;
    }

    public Integer getId() {
        return id;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public Date getPickupDeadline() {
        return pickupDeadline;
    }

    public Post getPost() {
        return post;
    }

    public Shop getShop() {
        return shop;
    }

    public String getState() {
        return state;
    }

    public String getType() {
        return type;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public void setPickupDeadline(Date pickupDeadline) {
        this.pickupDeadline = pickupDeadline;
    }

    public void setPost(Post post) {
        this.post = post;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}
