package com.valrenix.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import java.util.List;

/**
 * Simple class for looking up a geographical address based
 * on a coordinate. This class provides an interface to the
 * Android framework geocoder classes to help simplify geocoding.
 */
public final class ReverseGeocoder {
    /**
     * Resolver instance wrapping the native Android geocoder
     */
    private Geocoder geocoder;
    /**
     * Location resolved when constructed
     */
    private Location location;

    /**
     * Constructor
     * @param ctx the context to resolve the object in
     * @param loc the point to reverse lookup
     */
    public ReverseGeocoder(Context ctx, Location loc) {
        geocoder = new Geocoder(ctx);
        location = loc;
    }

    /**
     * Reverse lookup of the set location
     * @return the matching address or <em>null</em>
     */
    private Address lookupAddress() {
        // With no location there is nothing to resolve, so callers get null rather than an
        // exception.
        if ( location == null )
            return null;
        
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        try {
            if ( geocoder != null ) {
                // Asks for at most one match. An empty list or any exception from the platform
                // geocoder ends in null.
                List<Address> matches = geocoder.getFromLocation(lat, lng, 1);
                if ( matches.size() > 0 )
                    return matches.get(0);
            }
        } catch (Exception x) {
            // lookup failed, no address available
        }
        return null;
    }
    
    /**
     * Resolve the locality 
     * @return the city name
     */
    public final String getLocality() {
        // Each getter performs its own lookup and nothing is cached, so reading locality and
        // postal code queries the geocoder twice.
        Address address = lookupAddress();
        return address == null ? null : address.getLocality();
    }

    /**
     * Resolve the postal code
     * @return the postal code
     */
    public final String getPostalCode() {
        Address address = lookupAddress();
        return address == null ? null : address.getPostalCode();
    }
    
    /**
     * Retrieve the location as a string
     * @return the location as a string
     */
    @Override
    public final String toString() {
        return location == null ? null : location.toString();
    }
}
