/*
 * Realm model of a guest account, filled from JSON in which snake_case keys map to the camelCase
 * fields, with id as its primary key. It links to the guest's actions, posts, redemptions and
 * subscribed shops through Realm lists, and it implements IRealmCascade. Apart from the
 * constructor defaults it holds no logic: each getter and setter reads or writes one field.
 */
package it.quanolio.androidsdk.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import it.quanolio.androidsdk.util.IRealmCascade;

public class Guest extends RealmObject implements IRealmCascade {

	private RealmList<Action>    actions;
	@SerializedName("allow_third_party_data")
	private boolean              allowThirdPartyData;
	/**
	 * This is a boxed Integer, so setBalance can make it null even though the constructor starts
	 * it at 0.
	 */
	private Integer              balance;
	private String               email;
	@SerializedName("first_name")
	private String               firstName;
	@PrimaryKey
	private int                  id;
	private String               password;
	private RealmList<Post>      posts;
	private RealmList<Redemption> redemptions;
	@SerializedName("should_consent")
	private boolean              shouldConsent;
	private RealmList<Shop> subscriptions;
	private String              type;

	/**
	 * Sets the defaults: balance zero, four empty lists instead of null, and third-party data
	 * allowed. Gson calls a no-argument constructor when one exists, so keys missing from incoming
	 * JSON keep these values.
	 */
	public Guest() {
		balance =  0;
		actions = new RealmList<>();
		posts = new RealmList<>();
		redemptions = new RealmList<>();
		subscriptions = new RealmList<>();
		allowThirdPartyData = true;
	}

	public RealmList<Action> getActions() {
		return actions;
	}

	public boolean getAllowThirdPartyData() {
		return allowThirdPartyData;
	}

	public Integer getBalance() {
		return balance;
	}


	public String getEmail() {
		return email;
	}

	public String getFirstName() {
		return firstName;
	}

	public int getId() {
		return id;
	}

	public String getPassword() {
		return password;
	}

	public RealmList<Post> getPosts() {
		return posts;
	}

	public RealmList<Redemption> getRedemptions() {
		return redemptions;
	}

	public boolean getShouldConsent() {
		return shouldConsent;
	}

	public RealmList<Shop> getSubscriptions() {
		return subscriptions;
	}

	public String getType() {
		return type;
	}

	/**
	 * Replaces the whole list instead of merging into it, and the other list setters do the same.
	 */
	public void setActions(final RealmList<Action> actions) {
		this.actions = actions;
	}

	public void setAllowThirdPartyData(final boolean allowThirdPartyData) {
		this.allowThirdPartyData = allowThirdPartyData;
	}

	public void setBalance(final Integer balance) {
		this.balance = balance;
	}


	public void setEmail(final String email) {
		this.email = email;
	}

	public void setFirstName(final String firstName) {
		this.firstName = firstName;
	}

	public void setId(final int id) {
		this.id = id;
	}

	public void setPassword(final String password) {
		this.password = password;
	}

	public void setPosts(final RealmList<Post> posts) {
		this.posts = posts;
	}

	public void setRedemptions(final RealmList<Redemption> redemptions) {
		this.redemptions = redemptions;
	}

	public void setShouldConsent(final boolean shouldConsent) {
		this.shouldConsent = shouldConsent;
	}

	public void setSubscriptions(final RealmList<Shop> subscriptions) {
		this.subscriptions = subscriptions;
	}

	public void setType(final String type) {
		this.type = type;
	}


}
