/*
 * Receives the addresses produced when a geocoding response is parsed.
 */
package com.valrenix.push.geocode;

import android.location.Address;

public abstract interface GeocodeCallback {
	public abstract void onAddressesFound(Address[] paramArrayOfAddress);
}
