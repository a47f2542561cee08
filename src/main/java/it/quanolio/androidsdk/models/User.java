/*
 * A Realm-stored account keyed by id, holding type, email and password, with no accessors.
 */
package it.quanolio.androidsdk.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A user account's sign-in data.
 */
public class User extends RealmObject {

	@PrimaryKey
	private Integer id;
	private String  type;
	private String  email;
	private String  password;
}
