package it.quanolio.androidsdk.models;

import java.util.Date;
import java.util.List;

/**
 * A film of the mall's cinema and its showings.
 */
public class Movie {

	private List<Filmtime> filmtimes;
	private int            id;
	private Media          image;
	private String         title;
	private String         url;

	public List<Filmtime> getFilmtimes() {
		return filmtimes;
	}

	public int getId() {
		return id;
	}

	public Media getImage() {
		return image;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * One showing: its day and its time of day, such as "18:00".
	 */
	public static class Filmtime {

		private Date   date;
		private String time;

		public Date getDate() {
			return date;
		}

		public String getTime() {
			return time;
		}
	}
}
