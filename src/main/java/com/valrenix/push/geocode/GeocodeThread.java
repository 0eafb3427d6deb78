/*
 * Runs one reverse-geocoding HTTP request on its own thread and stores the parsed addresses on the
 * Geocoder2 that started it.
 */
package com.valrenix.push.geocode;

import android.location.Address;

import com.valrenix.comm.HttpClient;

final class GeocodeThread extends Thread {
	private final String url;
	private final GeocodeCallback callback;
	private final Geocoder2 geocoder;

	GeocodeThread(String surl, GeocodeCallback callback, Geocoder2 geocoder2) {
		this.url = surl;
		this.callback = callback;
		this.geocoder = geocoder2;
	}

	@Override
	public final void run() {
		HttpClient request = new HttpClient(this.url);
		String response = request.readResponse();
		// With no response, nothing is parsed, the callback is not called and geocoder.addresses
		// stays null.
		if (response != null) {
			Address[] addresses = Geocoder2.parseResponse(this.callback, response);
			this.geocoder.addresses = addresses;
		}
	}
}
