/*
 * Represents a reward redemption as a Realm object that also acts as a Transaction, whose value is
 * the cost made negative and whose description is the title. Gson maps the server fields
 * screen_code, prize and prize_id onto code, reward and reward_id. Equality and hashing rest only
 * on the boxed id.
 */
package it.quanolio.androidsdk.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Redemption extends RealmObject implements Transaction {

    //region Fields
    protected Date created_at;
    protected Date updated_at;

    @PrimaryKey
    private Integer id;
    private Integer cost;
    private String title;

    @SerializedName("screen_code")
    private String code;

    @SerializedName("prize")
    private Reward reward;

    @SerializedName("prize_id")
    private Integer reward_id;
    private String type;
    //endregion

    //region Accessors
    public String getCode() {
        return code;
    }

    /**
     * Unboxes cost into an int, so a null cost throws NullPointerException here and in getValue.
     */
    public int getCost() {
        return cost;
    }

    @Override
    public Date getCreated_at() {
        return created_at;
    }

    @Override
    public String getDescription() {
        return getTitle();
    }

    public int getId() {
        return id;
    }

    public Reward getReward() {
        return reward;
    }

    public int getReward_id() {
        return reward_id;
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

    /**
     * Negates the cost: a cost of 50 gives a value of -50.
     */
    @Override
    public int getValue() {
        return -getCost();
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setCreated_at(Date created_at) {
        this.created_at = created_at;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setReward(Reward reward) {
        this.reward = reward;
    }

    public void setReward_id(int reward_id) {
        this.reward_id = reward_id;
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
    //endregion

    //region Override methods
    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Redemption that = (Redemption) o;

        // Two redemptions match when their ids are equal or both null, whatever their title, cost
        // or reward.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which stays consistent with equals treating two null ids as
        // equal.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Shows only id, reward_id and created_at; the other fields are left out.
        return "Redemption{" +
                "id=" + id +
                ", reward_id=" + reward_id +
                ", created_at='" + created_at + '\'' +
                '}';
    }
    //endregion
}
