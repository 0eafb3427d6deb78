/*
 * Receives a resolved Location along with the listener that reported it.
 */
package com.valrenix.location;

import android.location.Location;

public interface LocationAddressCallback {

	public void onLocationResolved(LocationListener listener, Location loc);
	
}
