package it.quanolio.androidsdk.models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import it.quanolio.androidsdk.util.QuanolioTime;

import java.text.ParseException;
import java.util.Calendar;

/**
 * The guest's sign-in token and its expiry time, a QuanolioTime string.
 */
public class Token extends RealmObject {

	@PrimaryKey
	private String content;
	private String expires;
	private String type;

	public String getContent() {
		return content;
	}

	/**
	 * True from the expiry instant on. A missing or unreadable expiry throws ParseException.
	 */
	public boolean isExpired() throws ParseException {
		if (expires == null) throw new ParseException("No expiry time", 0);
		return !Calendar.getInstance().before(QuanolioTime.calendarFromPrettyTimestring(expires));
	}
}
