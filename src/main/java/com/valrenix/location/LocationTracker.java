package com.valrenix.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Wrapper for usage simplification of native Android location services. This convenience
 * class helps implement GPS tracking features.
 */
public final class LocationTracker {
    /**
     * Shared defaults read by registerListener on every registration: the interval in milliseconds
     * and the distance. Changing them affects only later subscriptions.
     */
    public static int minTime = 60000;
    public static float defaultAccuracy = 100;
    public static float minDistance = 100;
    /**
     * This is static and is set by every constructor given a context. Until create has run with a
     * non-null context, subscribe and unsubscribe do nothing, and the most recent tracker's
     * manager is the one used.
     */
    protected static LocationManager locationManager;

    /**
     * Context the tracker was created in
     */
    private final Context context;

    /**
     * Location listeners can be GPS or Network providers
     */
    private final String provider;

    protected Location lastLocation;

    /**
     * Location listener for handling passive provider callback
     * when location updates are subscribed.
     */
    protected TrackingListener listener;

    protected Location bestLocation;

    /**
     * Constructor
     * @param ctx the context to resolve
     * the location tracker in
     * @param provider the type of provider
     * @see LocationManager
     */
    private LocationTracker(Context ctx, String provider) {
        this.context = ctx;
        this.provider = provider; 
        if ( ctx != null )
            locationManager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        // getProvider returns null for a provider the device lacks, so the last known fix is read
        // only for one that exists. A runtime failure leaves lastLocation null.
        if ( locationManager != null 
        && locationManager.getProvider(provider) != null ) {
            try {
                lastLocation = locationManager.getLastKnownLocation(provider);
            } catch ( RuntimeException x ) {
                System.out.println(x);
            }
        }
    }

    /**
     * Constructor
     * @param ctx the context to resolve the location 
     * tracker in
     */
    private LocationTracker(Context ctx) {
        this(ctx, LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Factory method for constructing a location tracker
     * instance. Other wrapper functionality depends on this
     * method being called.
     * @param ctx the context to resolve the location
     * tracker in
     * @return the created tracker
     */
    public static LocationTracker create(Context ctx) {
        return new LocationTracker(ctx);
    }

    /**
     * Convenience method that subscribes the given location
     * listener and attempts to populate the listener with
     * a pre-existing location value if available. If provided
     * listener is <em>null</em>, this method is a no-op.
     * @param l the listener for location updates or <em>null</em>
     * @param provider the provider to subscribe to
     */
    private static void registerListener(LocationListener l,
        String provider) {
        
        final int MIN_TIME = minTime;
        final float MIN_DISTANCE = minDistance;
        long now = System.currentTimeMillis();
        
        if ( locationManager != null && l != null ) {
            Location lastKnown = locationManager.
                getLastKnownLocation(provider);
            if ( lastKnown != null ) {
                // Only a cached fix from the last 24 hours (24*60*60*1000 = 86,400,000 ms, which
                // fits in int) is delivered at once. Older ones are ignored.
                if ( lastKnown.getTime() >= (now - 24*60*60*1000) ) {
                    l.onLocationChanged(lastKnown);
                }
            }
            try {
                // Dropping any earlier registration of the same listener first means calling this
                // twice leaves one subscription with the current settings.
                locationManager.removeUpdates(l);
                locationManager.requestLocationUpdates(
                    provider,
                    MIN_TIME,
                    MIN_DISTANCE,
                    l
                );
            } catch ( RuntimeException x ) {
                System.out.println(x);
            }
        }
    }
    
    /**
     * Attempts to subscribe the given listener, only
     * if our location manager instance was successfully
     * configured by the constructor.<br>
     * <b>This method assumes that <code>create()</code>
     * was called to initialize the location manager
     * instance.</b>
     * @param lsnr the listener to subscribe
     * @return the created listener object
     */
    public static LocationListener subscribe(final LocationAddressCallback lsnr) {
    	// The listener is returned so the caller can later pass it to unsubscribe.
    	LocationListener listener = new LocationListener(lsnr);
    	registerListener(listener, LocationManager.NETWORK_PROVIDER);
        return listener;
    }
    
    /**
     * Attempts to unsubscribe the given listener, only
     * if our location manager instance was successfully
     * configured by the constructor. If the location
     * manager has not been instantiated or the given
     * listener is <em>null</em>, this method is a no-op.
     * @param lsnr the listener to unsubscribe
     */
    public static void unsubscribe(LocationListener lsnr) {
        if ( locationManager != null && lsnr != null )
            locationManager.removeUpdates(lsnr);
    }

    /**
     * Subscription helper for building a passive
     * tracking listener. Note that the OS may report
     * stale location information to the custom listener.
     * @param provider the reference to the provider
     * @return the new subscribed listener
     */
    private LocationListener startProvider(String provider) {
        // Each tracker keeps one tracking listener. Starting again reuses it, clears oneShot and
        // registers it again.
        if ( listener == null )
            listener = new TrackingListener(this);
        else
            listener.oneShot = false;
        registerListener(listener, provider);
        return listener;
    }

    /**
     * Subscribe to a network location provider.
     * @return the network location listener
     */
    public final LocationListener startNetworkProvider() {
        return startProvider(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Perform a reverse lookup of the last known location.
     * @return the geocoded address
     */
    public final ReverseGeocoder createAddressLookup() {
        // Uses the fix read at construction or the latest one stored by TrackingListener. If that
        // is null, every getter of the lookup returns null.
        return new ReverseGeocoder(context, lastLocation);
    }

} //end LocationTracker
