package it.quanolio.androidsdk.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

/**
 * A category that rewards are listed under (stored as PrizeCategory before schema version 52).
 */
public class RewardCategory extends RealmObject {

	@PrimaryKey
	private int    id;
	private String name;
	private Date   createdAt;
	private Date   updatedAt;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
