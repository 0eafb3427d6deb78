package com.valrenix.location.geocode;

import android.location.Address;

import java.util.Locale;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Resolve given location coordinates to addresses using the
 * Google geocoding web service, with the option of taking
 * delayed action upon resolution completion via a callback
 * listener.
 * <p>
 * Any callback run on completion will be performed from the
 * geocoder worker thread.
 * </p>
 */
public final class GoogleGeocoder {

    /**
     * Both are overwritten by reverseGeocode before the worker thread starts.
     */
    private double latitude = -1;
    private double longitude = -1;
    /**
     * Written from the worker thread once a non-null body is parsed, and null until then. It stays
     * null if the body is not shaped like a JSON object, and becomes an empty array when no
     * callback was given.
     */
    Address[] addresses = null;

    /**
     * Reverse geocoding lookup
     * @param lat the latitude to resolve
     * @param lng the longitude to resolve
     * @param callback completion callback,
     * or <em>null</em> for no-op
     * @return the new geocoder instance
     */
    public static GoogleGeocoder reverseGeocode(final double lat, final double lng, final GeocodeCallback callback) {
    	
    	// Coordinates use Java's default double formatting, e.g. 40.7 and -74.0 give
    	// "latlng=40.7,-74.0".
    	String path = "https://maps.googleapis.com/maps/api/geocode/json?sensor=true" +
    		"&latlng=" + lat + "," + lng;
    			    	
    	GoogleGeocoder result = new GoogleGeocoder();
    	result.longitude = lng;
    	result.latitude = lat;
    	// Returns at once. The lookup runs on the new thread, so addresses is still null when the
    	// caller receives the instance.
    	new GeocodeThread(path,callback,result).start();
        return result;
    }
    
    /**
     * Converts a geocode result into a standard android address.
     * 
     * @param result to convert
     * @return an android address
     */
    private static Address toAddress(GeocodeResult result) {
    	Address ret;
    	Locale locale = Locale.getDefault();
    	
    	ret = null;
    	if ( result != null ) {
    		// Each field takes the first component with the matching type, and is null where no
    		// component has it.
    		ret = new Address(locale);
    		ret.setAddressLine(0, result.getFormattedAddress());
    		ret.setAdminArea(result.getAdminArea());
    		ret.setSubAdminArea(result.getSubAdminArea());
    		ret.setCountryCode(result.getCountryCode());
    		ret.setCountryName(result.getCountryName());
    		ret.setFeatureName(result.getFeatureName());
    		ret.setLocality(result.getLocality());
    		ret.setSubLocality(result.getSubLocality());
    		ret.setPremises(result.getPremises());
    		ret.setPostalCode(result.getPostalCode());
    	}
    	return ret;
    }

    /**
     * Parses the response from the google maps geocoder supported
     * web service. Returns the addresses contained in the response;
     * addresses are only converted when a callback is given.
     * 
     * @param c completion callback or <code>null</code>
     * @param responseBodyParam JSON encoded geocoder response
     * @return the response address list or <code>null</code>
     */
    @SuppressWarnings("unchecked")
	protected static Address[] parseResponse(GeocodeCallback c, String responseBodyParam) {
		
    	JSONObject jsonResp, jsonResult;
    	JSONArray jsonResults;
    	String tmp,
    		longName, shortName, formattedAddress;
    	AddressComponent addrComponent;
    	GeocodeResult resolved;
    	Vector tmpResults;
    	
    	// Null means the body was not shaped like a JSON object. An empty array means parsing was
    	// attempted but nothing was converted.
    	Address[] ret = null;
		//parse JSON response
    	if ( responseBodyParam != null
    	    && responseBodyParam.trim().startsWith("{")
    	    && responseBodyParam.trim().endsWith("}") ) {
    	    tmpResults = new Vector();
			ret = new Address[0];
    		try {
    			
    			jsonResp = new JSONObject(responseBodyParam);
    			// A missing "results" key, or a missing key in any single result, throws and ends
    			// the whole parse with the empty array.
    			jsonResults = jsonResp.getJSONArray("results");

    			//parse response address information
    			for ( int i = 0; i < jsonResults.length(); i++ ) {
    				jsonResult = jsonResults.getJSONObject(i);
    				formattedAddress = jsonResult.getString("formatted_address");
    				resolved = new GeocodeResult();
    				resolved.setFormattedAddress(formattedAddress);
    				JSONArray types = jsonResult.getJSONArray("types");
    				for ( int z = 0; z < types.length(); z++ ) {
    					tmp = types.getString(z);
    					resolved.addType(tmp);
    				}
    				JSONArray components = jsonResult.getJSONArray("address_components");
    				for ( int z = 0; z < components.length(); z++ ) {
    					JSONObject comp = components.getJSONObject(z);
    					shortName = comp.getString("short_name");
    					longName = comp.getString("long_name");
    					addrComponent = new AddressComponent();
    					resolved.addComponent(addrComponent);
    					addrComponent.setLongName(longName);
    					addrComponent.setShortName(shortName);
    					JSONArray addrTypes = comp.getJSONArray("types");
    					for ( int y = 0; y < addrTypes.length(); y++ ) {
    						tmp = addrTypes.getString(y);
    						addrComponent.addType(tmp);
    					}
    				}
    				
    				tmpResults.add(resolved);
    				//try to convert to an address
    				if ( c != null ) {
    					toAddress(resolved);
    				}
    			}

    			GeocodeResult[] finalResults = new GeocodeResult[tmpResults.size()];
    			tmpResults.copyInto(finalResults);
    			// The callback fires only when there is a callback and at least one result, and it
    			// runs on the worker thread. Zero results give no callback.
    			if ( c != null && finalResults.length > 0 ) {
    				ret = new Address[finalResults.length];
    				for ( int i = 0; i < finalResults.length; i++ ) {
    					ret[i] = toAddress(finalResults[i]);
    				}
    				c.onAddressesResolved(ret);
    			}
    		} catch (JSONException e) {
    			// JSON errors are printed and not rethrown, so the caller still gets a return
    			// value.
    			e.printStackTrace();
    		}
    	}
    	return ret;
	}

}
