/*
 * A Realm-stored beacon keyed by id. Its post list starts empty, not null, when the beacon is
 * built with new. getActivePosts filters that list by Post.isActive.
 */
package it.quanolio.androidsdk.models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A beacon in a shop and the posts it shows.
 */
public class Beacon extends RealmObject {

	@PrimaryKey
	private int             id;
	private Date            created_at;
	private Integer         major;
	private String          message;
	private Integer         minor;
	private String          name;
	private RealmList<Post> posts;
	private String          type;
	private Date            updated_at;
	private String          uuid;

	public Beacon() {
		posts = new RealmList<>();
	}

	public int getId() {
		return id;
	}

	public String getMessage() {
		return message;
	}

	public RealmList<Post> getPosts() {
		return posts;
	}

	/**
	 * The posts that are active now, in list order.
	 */
	public List<Post> getActivePosts() {
		// A fresh list on each call, so changing the result leaves the stored posts alone. It is
		// empty when no post is active.
		List<Post> active = new ArrayList<>();
		for (Post post : posts) {
			if (post.isActive()) active.add(post);
		}
		return active;
	}
}
