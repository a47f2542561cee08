package it.quanolio.androidsdk.models;

import io.realm.RealmObject;

/**
 * A group of guests that an organization or a post is meant for.
 */
public class Audience extends RealmObject {

	private int    id;
	private String name;
}
