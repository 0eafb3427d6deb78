/*
 * Fixed sets of location-update settings: a provider name, a minimum update interval in
 * milliseconds, a minimum distance and an accuracy radius. The constructor is private, so the
 * constants declared here are the only instances. That constructor overwrites every field, so the
 * LocationTracker defaults in the field initializers never survive into a preset.
 */
package com.valrenix.location;

import android.location.LocationManager;

public final class LocationPreset {
    /**
     * GPS presets use a 250 radius for minute-scale and longer intervals and 100 for second-scale
     * ones. Intervals are written as products, e.g. 1000*60*10 = 600,000 ms for ten minutes.
     */
    public static final LocationPreset
    GPS_1_MIN = new LocationPreset(
        LocationManager.GPS_PROVIDER,
        60000,
        100,
        250
    ),
    GPS_10_MIN = new LocationPreset(
        LocationManager.GPS_PROVIDER,
        1000*60*10,
        1000,
        250
    ),
    GPS_5_MIN = new LocationPreset(
        LocationManager.GPS_PROVIDER,
        1000*60*5,
        500,
        250
    ),
    GPS_1_HOUR = new LocationPreset(
        LocationManager.GPS_PROVIDER,
        1000*60*60,
        10000,
        250
    ),
    GPS_10_SEC = new LocationPreset(
        LocationManager.GPS_PROVIDER,
        1000*10,
        10,
        100
    ),
    GPS_20_SEC = new LocationPreset(
        LocationManager.GPS_PROVIDER,
        1000*20,
        20,
        100
    ),
    GPS_1_SEC = new LocationPreset(
        LocationManager.GPS_PROVIDER,
        1000,
        1,
        100
    );

    /**
     * Network presets repeat the GPS intervals and distances but use a 2500 radius for the longer
     * intervals.
     */
    public static final LocationPreset
    NETWORK_1_MIN = new LocationPreset(
        LocationManager.NETWORK_PROVIDER,
        60000,
        100,
        2500
    ),
    NETWORK_10_MIN = new LocationPreset(
        LocationManager.NETWORK_PROVIDER,
        1000*60*10,
        1000,
        2500
    ),
    NETWORK_5_MIN = new LocationPreset(
        LocationManager.NETWORK_PROVIDER,
        1000*60*5,
        500,
        2500
    ),
    NETWORK_1_HOUR = new LocationPreset(
        LocationManager.NETWORK_PROVIDER,
        1000*60*60,
        10000,
        2500
    ),
    NETWORK_10_SEC = new LocationPreset(
        LocationManager.NETWORK_PROVIDER,
        1000*10,
        10,
        100
    ),
    NETWORK_20_SEC = new LocationPreset(
        LocationManager.NETWORK_PROVIDER,
        1000*20,
        20,
        100
    ),
    NETWORK_1_SEC = new LocationPreset(
        LocationManager.NETWORK_PROVIDER,
        1000,
        1,
        100
    );
    
    private float minDistance = LocationTracker.minDistance;
    private float radius = LocationTracker.defaultAccuracy;
    private int minTime = LocationTracker.minTime;
    private String provider = null;

    /**
     * Constructor
     * @param provider the location provider name
     * @param minTime the minimum update interval in milliseconds
     * @param minDistance the minimum update distance
     * @param radius the accuracy radius
     */
    private LocationPreset(String provider, int minTime, float minDistance, float radius) {
        this.provider = provider;
        this.minDistance = minDistance;
        this.radius = radius;
        this.minTime = minTime;
    }
    
    @Override
    public final String toString() {
    	// The order here is provider/minDistance/radius/minTime, unlike the constructor's argument
    	// order; GPS_1_MIN prints as gps/100.0/250.0/60000.
    	return provider+"/"+minDistance+"/"+radius+"/"+minTime;
    }
    
}
