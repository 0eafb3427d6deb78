package com.valrenix.location;

import android.location.Location;
import android.os.Bundle;

/**
 * Android location listener that hands each fix to its LocationAddressCallback, if it has one.
 */
public class LocationListener implements android.location.LocationListener {

	protected final LocationAddressCallback callback;

	public LocationListener() {
		this(null);
	}

	public LocationListener(LocationAddressCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onLocationChanged(Location loc) {
		if (callback != null) {
			callback.onLocationResolved(this, loc);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

}
