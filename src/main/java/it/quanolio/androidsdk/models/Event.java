/*
 * Realm model of a scheduled event, filled from JSON whose date fields use snake_case keys. equals
 * and hashCode compare only the primary-key id. getReminderState combines the stored hasReminder
 * flag with eventStartsInMoreThanOneFullDay, which parses dateStart and compares it with the
 * current clock, so the same event can give a different state later.
 */
package it.quanolio.androidsdk.models;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class Event extends RealmObject {
	@SerializedName("date_end")
	private String     dateEnd;
	@SerializedName("date_start")
	private String     dateStart;
	private String     description;
	private Boolean    hasReminder;
	@PrimaryKey
	private int        id;
	private Media      image;
	private String     name;
	private String     place;
	private String     time;

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		final Event event = (Event) o;
		// Both ids are boxed into Integer and compared by value, so two events with the same id
		// are equal even when their other fields differ.
		return getId().equals(event.getId());
	}

	public String getDateEnd() {
		return dateEnd;
	}

	public String getDateStart() {
		return dateStart;
	}

	public String getDescription() {
		return description;
	}

	public Boolean getHasReminder() {
		return hasReminder;
	}

	public Integer getId() {
		return id;
	}

	public Media getImage() {
		return image;
	}

	public String getName() {
		return name;
	}

	public String getPlace() {
		return place;
	}

	/**
	 * A null hasReminder counts as false. Whenever the start is not more than a full day ahead,
	 * including when the date cannot be parsed, the result is TOO_LATE_FOR_REMINDER whatever the
	 * flag says; otherwise the flag chooses between REMINDER_ADDED and NO_REMINDER_ADDED.
	 */
	public ReminderState getReminderState() {
		final Boolean startsLater = eventStartsInMoreThanOneFullDay(getDateStart());
		if (getHasReminder() != null && getHasReminder() && startsLater) {
			return ReminderState.REMINDER_ADDED;
		}
		if (getHasReminder() != null && getHasReminder() || !startsLater) {
			return startsLater ? ReminderState.ERROR : ReminderState.TOO_LATE_FOR_REMINDER;
		}
		return ReminderState.NO_REMINDER_ADDED;
	}

	public String getTime() {
		return time;
	}

	@Override
	public int hashCode() {
		return getId();
	}

	public void setDateEnd(final String dateEnd) {
		this.dateEnd = dateEnd;
	}

	public void setDateStart(final String dateStart) {
		this.dateStart = dateStart;
	}

	public void setDescription(final String description) {
		this.description = description;
	}

	public void setHasReminder(final Boolean hasReminder) {
		this.hasReminder = hasReminder;
	}

	public void setId(final Integer id) {
		this.id = id;
	}

	public void setImage(final Media image) {
		this.image = image;
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setPlace(final String place) {
		this.place = place;
	}

	public void setTime(final String time) {
		this.time = time;
	}

	/**
	 * The date is parsed as local midnight of that day and one day is subtracted. For an event on
	 * day D, the result is true only while now is before the midnight that starts day D-1. A parse
	 * failure is printed and yields false.
	 */
	public Boolean eventStartsInMoreThanOneFullDay(String dateString) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-d");
		long oneDay = TimeUnit.DAYS.toMillis(1);
		try {
			long currentInMillis = Calendar.getInstance().getTimeInMillis();
			long dateInMillis   = sdf.parse(dateString).getTime();
			return currentInMillis < (dateInMillis - oneDay);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}

	public enum ReminderState {
		NO_REMINDER_ADDED, REMINDER_ADDED, TOO_LATE_FOR_REMINDER, ERROR
	}
}
