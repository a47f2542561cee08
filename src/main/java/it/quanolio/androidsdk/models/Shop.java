/*
 * A Realm-stored shop whose post queries go through its beacons in list order. Each beacon filters
 * its own posts by Post.isActive. Every query builds a new ArrayList, so callers may change the
 * result without touching stored data. The constructor sets the three Realm lists to empty, so
 * they start non-null when the shop is built with new.
 */
package it.quanolio.androidsdk.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A shop of the mall. Its posts are the posts of its beacons; isSubscribed tells whether the guest
 * follows it.
 */
public class Shop extends RealmObject {

	@PrimaryKey
	private int                     id;
	private boolean                 active;
	private RealmList<Beacon>       beacons;
	private boolean                 cncEnabled;
	private Date                    created_at;
	private String                  description;
	private Media                   directions;
	private String                  email;
	private String                  facebook;
	private String                  homepage;
	private String                  hours;
	private Media                   image;
	/**
	 * Read and written through getSubscribed and setSubscribed.
	 */
	private boolean                 isSubscribed;
	private String                  locationId;
	private Media                   logo;
	private String                  name;
	private String                  phone;
	private RealmList<ShopCategory> shopcategories;
	private String                  type;
	private Date                    updated_at;
	private RealmList<VisitPeriod>  visitperiods;

	public Shop() {
		beacons = new RealmList<>();
		shopcategories = new RealmList<>();
		visitperiods = new RealmList<>();
	}

	public String getDescription() {
		return description;
	}

	public Media getDirections() {
		return directions;
	}

	public String getEmail() {
		return email;
	}

	public String getFacebook() {
		return facebook;
	}

	public String getHomepage() {
		return homepage;
	}

	public String getHours() {
		return hours;
	}

	public int getId() {
		return id;
	}

	public Media getImage() {
		return image;
	}

	public String getLocationId() {
		return locationId;
	}

	public Media getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public boolean getSubscribed() {
		return isSubscribed;
	}

	public boolean isActive() {
		return active;
	}

	public void setSubscribed(boolean subscribed) {
		isSubscribed = subscribed;
	}

	/**
	 * The beacons that have an active post now.
	 */
	public List<Beacon> getActiveBeacons() {
		List<Beacon> active = new ArrayList<>();
		for (Beacon beacon : beacons) {
			// A beacon is kept once it has at least one active post, and beacon order is
			// preserved. This calls getActivePosts for each beacon, so the post filtering runs
			// once more here.
			if (!beacon.getActivePosts().isEmpty()) active.add(beacon);
		}
		return active;
	}

	/**
	 * The active posts of all beacons, beacon by beacon.
	 */
	public List<Post> getActivePosts() {
		List<Post> posts = new ArrayList<>();
		for (Beacon beacon : beacons) {
			// Nothing removes repeats, so a post linked from two beacons appears twice.
			posts.addAll(beacon.getActivePosts());
		}
		return posts;
	}

	/**
	 * The posts of all beacons, active or not, beacon by beacon.
	 */
	public List<Post> getAllPosts() {
		List<Post> posts = new ArrayList<>();
		for (Beacon beacon : beacons) {
			// Includes inactive posts and, as above, keeps any post that several beacons share
			// once per beacon.
			posts.addAll(beacon.getPosts());
		}
		return posts;
	}
}
