package it.quanolio.androidsdk.models;

/**
 * A device's push token, registered for a guest.
 */
public class Endpoint {

	private int    guest_id;
	private String token;

	public int getGuest_id() {
		return guest_id;
	}

	public String getToken() {
		return token;
	}

	public void setGuest_id(int guest_id) {
		this.guest_id = guest_id;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
