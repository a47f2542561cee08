/*
 * Realm model holding one block of HTML text, with a toString that prints it inline.
 */
package it.quanolio.androidsdk.models;

import io.realm.RealmObject;

public class Content extends RealmObject {
	private String html;

	public String getHtml() {
		return html;
	}

	public void setHtml(String html) {
		this.html = html;
	}

	@Override
	public String toString() {
		return "Content{" +
				"html='" + html + '\'' +
				'}';
	}
}
