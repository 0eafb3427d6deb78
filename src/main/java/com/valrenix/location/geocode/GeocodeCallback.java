package com.valrenix.location.geocode;

import android.location.Address;

/**
 * Class for events when geocoder service completes a lookup
 */
public interface GeocodeCallback {
	/**
	 * Geocode attempt completion callback
	 * @param addr the resolved address(es) 
	 */
	public void onAddressesResolved(Address[] addr);

}
