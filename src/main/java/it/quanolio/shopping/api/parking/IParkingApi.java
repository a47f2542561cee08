package it.quanolio.shopping.api.parking;

import e.a.y;

import it.quanolio.shopping.api.parking.model.ParkingToken;

import retrofit2.http.POST;

/**
 * Both calls are POSTs with no request body, and each returns a ParkingToken.
 */
public interface IParkingApi {

	@POST("parking/v1/token")
	y<ParkingToken> getParkingToken();

	@POST("parking/v1/consent")
	y<ParkingToken> postParkingConsent();
}
