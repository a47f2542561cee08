/*
 * A Realm-stored beacon category keyed by id, holding only a name.
 */
package it.quanolio.androidsdk.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A kind of beacon.
 */
public class BeaconCategory extends RealmObject {

	@PrimaryKey
	private int    id;
	private String name;
}
