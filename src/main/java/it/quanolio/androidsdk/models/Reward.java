/*
 * Models a redeemable reward stored in Realm, with a cost, texts shown to the user, an image,
 * exclusivity counters, a list of categories and a redeem type kept as a raw string. RedeemType()
 * turns that string into the nested enum, and isActive reports the stored active flag. Equality
 * and hashing rest only on the int id, and Gson maps prizecategories and redeem_type onto their
 * fields.
 */
package it.quanolio.androidsdk.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Reward extends RealmObject implements ICanBeActive {

    //region Fields
    protected Date created_at;
    protected Date updated_at;
    @PrimaryKey
    private int id;
    private Boolean active;
    private Integer cost;
    private String description;
    private String error_message;
    private int exclusive_left;
    private String exclusive_next_redemption;
    private Media image;
    private String info_message;
    private String limits;

    /**
     * The constructor starts this list empty, so a new unmanaged Reward returns a list here unless
     * setPrizecategories is passed null.
     */
    @SerializedName("prizecategories")
    private RealmList<RewardCategory> prizecategories;

    @SerializedName("redeem_type")
    private String redeemType;
    private String title;
    private String type;
    /**
     * Boxed flag that its getter returns unchanged, so callers must allow for null.
     */
    private Boolean user_can_redeem;
    private String warning;
    //endregion

    public RedeemType RedeemType() {
        // Enum.valueOf needs the exact constant name, so only "STAFF" or "USER" succeed. Any other
        // string throws IllegalArgumentException, and a null redeemType throws
        // NullPointerException.
        return Enum.valueOf(RedeemType.class, redeemType);
    }

    //region Accessors
    public Boolean getActive() {
        return active;
    }

    public Integer getCost() {
        return cost;
    }

    public Date getCreated_at() {
        return created_at;
    }

    public String getDescription() {
        return description;
    }

    public String getError_message() {
        return error_message;
    }

    public int getExclusive_left() {
        return exclusive_left;
    }

    public String getExclusive_next_redemption() {
        return exclusive_next_redemption;
    }

    public int getId() {
        return id;
    }

    public Media getImage() {
        return image;
    }

    public String getInfo_message() {
        return info_message;
    }

    public String getLimits() {
        return limits;
    }

    public RealmList<RewardCategory> getPrizecategories() {
        return prizecategories;
    }

    public String getRedeemType() {
        return redeemType;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public Date getUpdated_at() {
        return updated_at;
    }

    public Boolean getUser_can_redeem() {
        return user_can_redeem;
    }

    public String getWarning() {
        return warning;
    }

    @Override
    public boolean isActive() {
        // Auto-unboxes the Boolean active field: true or false pass through, while a null value
        // throws NullPointerException.
        return active;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setCost(Integer cost) {
        this.cost = cost;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setError_message(String error_message) {
        this.error_message = error_message;
    }

    public void setExclusive_left(int exclusive_left) {
        this.exclusive_left = exclusive_left;
    }

    public void setExclusive_next_redemption(String exclusive_next_redemption) {
        this.exclusive_next_redemption = exclusive_next_redemption;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(Media image) {
        this.image = image;
    }

    public void setInfo_message(String info_message) {
        this.info_message = info_message;
    }

    public void setLimits(String limits) {
        this.limits = limits;
    }

    public void setPrizecategories(RealmList<RewardCategory> prizecategories) {
        this.prizecategories = prizecategories;
    }

    public void setRedeemType(String redeemType) {
        this.redeemType = redeemType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdated_at(Date updated_at) {
        this.updated_at = updated_at;
    }

    public void setUser_can_redeem(Boolean user_can_redeem) {
        this.user_can_redeem = user_can_redeem;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }
    //endregion

    //region Constructors
    public Reward() {
        // Required
        this.prizecategories = new RealmList<>();
    }
    //endregion

    //region Methods
    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Reward reward = (Reward) o;

        // Compares only ids, so two rewards with id 7 are equal even when their titles or costs
        // differ.
        return this.getId() == reward.getId();
    }

    @Override
    public int hashCode() {
        // Uses the id itself as the hash, consistent with equals comparing only ids.
        return getId();
    }
    //endregion

    public enum RedeemType {

        /**
         * SerializedName lets Gson read and write the constants as "STAFF" and "USER", the same
         * text that toString returns.
         */
        @SerializedName("STAFF") STAFF("STAFF"),
        @SerializedName("USER") USER("USER");

        private String value;

        RedeemType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            // String.valueOf turns a null value into "null", though both constants set one.
            return String.valueOf(value);
        }
    }
}
