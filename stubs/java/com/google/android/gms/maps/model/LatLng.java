/* Stand-in for the Google Maps Android API's LatLng: a latitude/longitude pair. Written from the app's callers, not the real library. */
package com.google.android.gms.maps.model;

public final class LatLng {

	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
