package it.quanolio.androidsdk.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A limit on how often a reward can be redeemed (stored as PrizeLimit before schema version 52).
 */
public class RewardLimit extends RealmObject {

	@PrimaryKey
	private Integer id;
	private String  name;
	private Rules   rules;
	private String  type;
}
