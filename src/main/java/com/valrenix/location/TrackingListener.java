package com.valrenix.location;

import android.location.Location;
import android.os.Bundle;

/**
 * Filters raw updates for a tracker and forwards to the base listener only fixes judged better and
 * not duplicates.
 */
public final class TrackingListener extends LocationListener {
    final LocationTracker tracker;
    /**
     * Flag for indicating single-shot vs nagging updates 
     */
    protected boolean oneShot = false;

    /**
     * Constructor
     * @param tracker the location tracker
     * instance hosting the GPS listener
     */
    public TrackingListener(LocationTracker tracker) {
        this.tracker = tracker;
        oneShot = false;
    }

    /**
     * Native listener callback for location changed events
     * @param loc the new location
     */
    @Override
    public final void onLocationChanged(final Location loc) {
        //default to local time
        long now = System.currentTimeMillis();

        // lastLocation records every update, including those filtered out below.
        tracker.lastLocation = loc;
        // The provider timestamp is replaced with device time, so every comparison below uses
        // arrival time.
        loc.setTime(now);
        boolean betterLocation;

        if ( tracker.bestLocation == null ) {
            betterLocation = true;
        } else {
            // timeDelta is the arrival gap in ms. More than 120,000 ms newer always wins, and more
            // than 120,000 ms older always loses.
            long timeDelta = loc.getTime() - tracker.bestLocation.getTime();
            boolean muchNewer = ( timeDelta > 2 * 60 * 1000 );
            boolean muchOlder = ( timeDelta < -2 * 60 * 1000 );
            boolean newer = ( timeDelta > 0 );
            if ( muchNewer ) {
                betterLocation = true;
            } else if ( muchOlder ) {
                betterLocation = false;
            } else {
                // Accuracy difference in meters, truncated to int; negative means the new fix is
                // more precise. Example: 35.7 - 20.2 = 15.5 becomes 15.
                int accuracyDelta = (int) (
                    loc.getAccuracy() - tracker.bestLocation.getAccuracy()
                );
                boolean lessAccurate = accuracyDelta > 0;
                boolean moreAccurate = accuracyDelta < 0;
                boolean muchLessAccurate = accuracyDelta > 200;
                boolean eqProv = loc.getProvider().equals(
                    tracker.bestLocation.getProvider()
                );
                // Within two minutes, a more accurate fix wins. Otherwise a newer one wins if it
                // is no less accurate, or if it is less accurate by at most 200 and comes from the
                // same provider.
                betterLocation = false;
                if ( moreAccurate ) betterLocation = true;
                else if ( newer && !lessAccurate ) betterLocation = true;
                else if ( newer && !muchLessAccurate && eqProv ) betterLocation = true;
            }
        }
        if ( betterLocation ) {
            boolean dupe = false;
            // The duplicate check applies only when the new fix arrives within 600,000 ms (ten
            // minutes) of the stored best.
            if ( tracker.bestLocation != null &&
            (loc.getTime() - tracker.bestLocation.getTime()) <= 10*60*1000
            ) {
                double halfSecond = 0.0005;
                double accuracy = 50;
                double dTime = loc.getAltitude()-tracker.bestLocation.getAltitude();
                double dLat = loc.getLatitude()-tracker.bestLocation.getLatitude();
                double dLon = loc.getLongitude()-tracker.bestLocation.getLongitude();
                dLat = Math.pow(dLat, 2);
                dLon = Math.pow(dLon, 2);
                // Planar distance in degrees. Example: dLat 0.0003 and dLon 0.0004 give 0.0005,
                // which is still within the threshold.
                double dxy = Math.abs(Math.sqrt(dLat+dLon));
                dupe = dxy <= halfSecond && Math.abs(dTime) <= accuracy;
            }
            if ( !dupe ) {
                // Only fixes that pass both checks become the best and reach the base listener.
                tracker.bestLocation = loc;
                super.onLocationChanged(loc); //fire 'for real'
            }
        }
        //if single shot, unsubscribe ourselves
        if ( oneShot )
            LocationTracker.unsubscribe(this);
    }

    /**
     * Overridden to provide custom functionality
     * @param provider the native android provider
     * reference which is now disabled
     */
    @Override
    public final void onProviderDisabled(String provider) {
        super.onProviderDisabled(provider);
    }

    /**
     * Overridden to provide custom functionality
     * @param provider the native android provider
     * reference which is now enabled
     */
    @Override
    public final void onProviderEnabled(String provider) {
        super.onProviderEnabled(provider);
    }

    /**
     * Overridden to provide custom functionality
     * @param provider the native android provider
     * reference which is changing status
     * @param status the new provider status
     * @param extras extended information 
     */
    @Override
    public final void onStatusChanged(String provider,
        int status, Bundle extras) {
        super.onStatusChanged(provider, status, extras);
    }

} //end TrackingListener
