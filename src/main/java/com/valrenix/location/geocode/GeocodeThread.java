/*
 * Fetches the geocoder URL on its own thread, passes the body to parseResponse, which may run the
 * callback, and stores the returned addresses on the owning geocoder.
 */
package com.valrenix.location.geocode;

import android.location.Address;

import com.valrenix.comm.HttpClient;

final class GeocodeThread extends Thread {
	
	private final GeocodeCallback callback;
	private final String url;
	private final GoogleGeocoder geocoder;
	
	GeocodeThread(String url, GeocodeCallback callback, GoogleGeocoder geocoder) {
		this.callback = callback;
		this.url = url;
		this.geocoder = geocoder;
	}

    @Override
    public final void run() {
    	String responseBody;
    	HttpClient client = new HttpClient(url);
    	Address[] addresses;
    	
    	responseBody = client.readResponse();
        // On a null body nothing is parsed, so addresses stays unset.
        if ( responseBody != null) {
        	addresses = GoogleGeocoder.parseResponse(callback, responseBody);
        	geocoder.addresses = addresses;
        }
    }
	
}
