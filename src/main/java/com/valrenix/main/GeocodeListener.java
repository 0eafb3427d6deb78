package com.valrenix.main;

import android.location.Address;

import com.valrenix.location.geocode.GeocodeCallback;

/**
 * Keeps the postal code the web geocoder found as the app's "localization".
 */
final class GeocodeListener implements GeocodeCallback {

	final Midlet midlet;

	GeocodeListener(Midlet midlet) {
		this.midlet = midlet;
	}

	@Override
	public final void onAddressesResolved(Address[] addresses) {
		for (int i = 0; addresses != null && i < addresses.length; i++) {
			String postCode = addresses[i] == null ? null : addresses[i].getPostalCode();
			if (postCode != null && postCode.length() > 0) {
				this.midlet.notifyState = postCode;
				if (this.midlet.prefs != null) {
					this.midlet.prefs.put("localization", postCode);
				}
				return;
			}
		}
	}
}
