/*
 * A Realm-stored shop category. Its shops field is a backlink that Realm fills with every Shop
 * whose shopcategories list holds this category, and it is not stored itself. getActiveShops
 * filters that backlink by Shop.isActive into a new list.
 */
package it.quanolio.androidsdk.models;

import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.LinkingObjects;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A category of shops. Its shops are the stored shops that list it.
 */
public class ShopCategory extends RealmObject {

	@PrimaryKey
	private int    id;
	private Date   created_at;
	private String name;
	/**
	 * Must match the Shop field shopcategories, otherwise the backlink does not resolve.
	 */
	@LinkingObjects("shopcategories")
	private RealmResults<Shop> shops;
	private Date   updated_at;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public RealmResults<Shop> getShops() {
		return shops;
	}

	public List<Shop> getActiveShops() {
		List<Shop> active = new ArrayList<>();
		for (Shop shop : shops) {
			if (shop.isActive()) active.add(shop);
		}
		return active;
	}
}
