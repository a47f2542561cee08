/*
 * Realm model of an image or other media item with its size, name, type and Urls, keyed by id.
 * Unlike the id-only equality of Event and Geofence, equals and hashCode here use every field, so
 * two copies with the same id but a different name or size are not equal.
 */
package it.quanolio.androidsdk.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Objects;

public class Media extends RealmObject {

	private int    height;
	@PrimaryKey
	private int    id;
	private String name;
	private String type;
	private Urls   urls;
	private int    width;

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		final Media media = (Media) o;
		// urls is compared through Urls.equals, and hashCode hashes the same six fields, so equal
		// objects get equal hashes.
		return width == media.width &&
				height == media.height &&
				id == media.id &&
				Objects.equals(name, media.name) &&
				Objects.equals(urls, media.urls) &&
				Objects.equals(type, media.type);
	}

	public int getHeight() {
		return height;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public Urls getUrls() {
		return urls;
	}

	public int getWidth() {
		return width;
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, urls, width, height, type, id);
	}

	public void setHeight(final int height) {
		this.height = height;
	}

	public void setId(final int id) {
		this.id = id;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setType(final String type) {
		this.type = type;
	}

	public void setUrls(final Urls urls) {
		this.urls = urls;
	}

	public void setWidth(final int width) {
		this.width = width;
	}
}
