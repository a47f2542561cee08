package it.quanolio.androidsdk.models;

import io.realm.RealmObject;

/**
 * One limit rule of a reward limit: a key and its maximum.
 */
public class Rules extends RealmObject {

	private String  key;
	private Integer max;
}
