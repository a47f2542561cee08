package it.quanolio.androidsdk.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Objects;

/**
 * The sizes of one image, keyed by the original's address.
 */
public class Urls extends RealmObject {

	@PrimaryKey
	private String original;
	private String large;
	private String mobile;
	private String thumbnail;

	public String getLarge() {
		return large;
	}

	public String getMobile() {
		return mobile;
	}

	public String getOriginal() {
		return original;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	/**
	 * Media.equals compares urls through this, so two copies with the same addresses are equal.
	 */
	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		final Urls urls = (Urls) o;
		return Objects.equals(original, urls.original) &&
				Objects.equals(large, urls.large) &&
				Objects.equals(mobile, urls.mobile) &&
				Objects.equals(thumbnail, urls.thumbnail);
	}

	@Override
	public int hashCode() {
		return Objects.hash(original, large, mobile, thumbnail);
	}
}
