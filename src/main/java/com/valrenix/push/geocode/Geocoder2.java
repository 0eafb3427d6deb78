/*
 * Reverse-geocodes a latitude and longitude through a JSON web service. geocode builds the request
 * URL, starts a GeocodeThread and returns at once. The thread fetches the response and passes it
 * to parseResponse. parseResponse turns each JSON result into a GeocodeResult, converts each one
 * to an Android Address and passes the array to the callback. The Geocoder2 that geocode returns
 * receives the parsed array in its addresses field when the thread finishes.
 */
package com.valrenix.push.geocode;

import android.location.Address;

import java.util.Locale;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Geocoder2 {
	/** The reverse-geocoding web service, a setting. */
	public static String serviceUrl = "http://maps.googleapis.com/maps/api/geocode/json";

	private double longitude;
	private double latitude;
	/**
	 * Written by GeocodeThread after parsing. It is null until then, and stays null if no response
	 * arrives.
	 */
	Address[] addresses;

	public Geocoder2() {
		// -1.0 marks coordinates that have not been set; geocode overwrites both.
		this.longitude = -1.0D;
		this.latitude = -1.0D;
		this.addresses = null;
	}

	public static Geocoder2 geocode(double dlatitude, double dlongitude, GeocodeCallback callback) {
		// For latitude 48.85 and longitude 2.35, serviceUrl gets "?sensor=true&latlng=48.85,2.35"
		// appended.
		String url = new StringBuilder(serviceUrl).append("?sensor=true&latlng=").append(dlatitude).append(",")
				.append(dlongitude).toString();
		Geocoder2 geocoder2 = new Geocoder2();
		geocoder2.longitude = dlongitude;
		geocoder2.latitude = dlatitude;
		new GeocodeThread(url, callback, geocoder2).start();

		return geocoder2;
	}

	private static Address toAddress(GeocodeResult result) {
		Address address = null;
		Locale l = Locale.getDefault();

		if (result != null) {
			address = new Address(l);
			address.setAddressLine(0, result.getFormattedAddress());
			address.setAdminArea(result.getAdminArea());
			address.setSubAdminArea(result.getSubAdminArea());
			address.setCountryCode(result.getCountryCode());
			address.setCountryName(result.getCountryName());
			address.setFeatureName(result.getFeatureName());
			address.setLocality(result.getLocality());
			address.setSubLocality(result.getSubLocality());
			address.setPremises(result.getPremises());
			address.setPostalCode(result.getPostalCode());
		}
		return address;
	}

	/**
	 * Returns null when json is null or not wrapped in braces, and the callback is then not
	 * called. Otherwise it returns the converted addresses only when a callback was given and at
	 * least one result was parsed. In every other such case it returns an empty array.
	 */
	protected static Address[] parseResponse(GeocodeCallback callback, String json) {
		Address[] array = null;
		if ((json != null) && (json.trim().startsWith("{")) && (json.trim().endsWith("}"))) {
			array = new Address[0];
			Vector vec = new Vector();
			JSONObject jsonRoot;
			try {
				jsonRoot = new JSONObject(json);
				JSONArray jsonArrayResults = jsonRoot.getJSONArray("results");
				// A result missing formatted_address, types or address_components, or a component
				// missing short_name, long_name or types, throws JSONException. That ends the
				// loop, so no further results are read.
				for (int i = 0; i < jsonArrayResults.length(); i++) {
					JSONObject jsonResult = jsonArrayResults.getJSONObject(i);
					String addr1 = jsonResult.getString("formatted_address");

					GeocodeResult result = new GeocodeResult();
					result.setFormattedAddress(addr1);

					JSONArray jsonTypes = jsonResult.getJSONArray("types");
					for (int j = 0; j < jsonTypes.length(); j++) {
						result.addType(jsonTypes.getString(j));
					}

					JSONArray jsonAddressComponents = jsonResult.getJSONArray("address_components");
					for (int j = 0; j < jsonAddressComponents.length(); j++) {
						JSONObject jsonAddressComponent = jsonAddressComponents.getJSONObject(j);
						String shortName = jsonAddressComponent.getString("short_name");
						String longName = jsonAddressComponent.getString("long_name");

						AddressComponent addressComponent = new AddressComponent();
						result.addComponent(addressComponent);
						addressComponent.setLongName(longName);
						addressComponent.setShortName(shortName);

						JSONArray jsonAddressComponentTypes = jsonAddressComponent.getJSONArray("types");
						for (int k = 0; k < jsonAddressComponentTypes.length(); k++) {
							addressComponent.addType(jsonAddressComponentTypes.getString(k));
						}
					}
					vec.add(result);

					if (callback != null) {
						toAddress(result);
					}
				}

				GeocodeResult[] geocodeResultsArray = new GeocodeResult[vec.size()];
				vec.copyInto(geocodeResultsArray);

				if ((callback != null) && (geocodeResultsArray.length > 0)) {
					Address[] addresses = new Address[geocodeResultsArray.length];
					for (int i = 0; i < geocodeResultsArray.length; i++) {
						addresses[i] = toAddress(geocodeResultsArray[i]);
					}
					array = addresses;
					callback.onAddressesFound(addresses);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Nothing usable was parsed: report a single placeholder address to the callback
			if ((callback != null) && ((array.length == 0) || (vec.size() == 0))) {
				Address[] addresses = new Address[1];
				addresses[0] = new Address(Locale.getDefault());
				addresses[0].setPostalCode("0" + new String());
				callback.onAddressesFound(addresses);
			}
		}
		return array;
	}
}
