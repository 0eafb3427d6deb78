package com.valrenix.push.impl;

import android.content.Context;

import com.valrenix.push.proximity.BeaconRegionImpl;
import com.valrenix.push.proximity.BeaconScanner;
import com.valrenix.push.proximity.BeaconState;
import com.valrenix.push.proximity.RangeListener;
import com.valrenix.push.estimote.ScannerFactory;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

/**
 * Delegates the Region queries to the shared static primaryRegion, and its query to its own region
 * (primaryRegion unless a beacon event gave another). Its own fields are transient, so a
 * deserialized instance has null settings, locale, lastUpdated and region.
 */
final class BeaconRegion extends PushBase implements com.valrenix.push.proximity.BeaconRegion, Serializable {
    static com.valrenix.push.proximity.BeaconRegion primaryRegion = BeaconRegionImpl.create("Example Vendor", "B9407F30-F5F8-466E-AFF9-25556B57FE6D");
    static com.valrenix.push.proximity.BeaconRegion iosBroadcastBeacon = BeaconRegionImpl.create("iOS Broadcast", "8492E75F-4FD6-469D-B132-043FE94921D8");
    // The scanner of the last startMonitoring.
    private static BeaconScanner running = null;
    transient PushSettings settings = null;
    transient Locale locale = null;
    transient Date lastUpdated = null;
    transient com.valrenix.push.proximity.BeaconRegion region = primaryRegion;

    BeaconRegion(PushSettings settings) {
        this.settings = settings;
    }

    /**
     * The listener is attached before the scanner is stopped. LooperTask then runs once, on a new
     * Timer, after 1000 ms.
     */
    final void startMonitoring(Context context) {
        stopMonitoring(context);
        PushManager manager = PushManager.getInstance(context);
        final BeaconScanner scanner = ScannerFactory.createScanner(context);
        running = scanner;
        if (scanner != null) {
            RangeListener listener = new BeaconCallback(this, manager, context, scanner);
            scanner.setListener(listener);
        }
        if (scanner != null) {
            scanner.stop();
            java.util.TimerTask task = new LooperTask(this, scanner);
            java.util.Timer timer = new java.util.Timer();
            timer.schedule(task, 1000L);
        }
    }

    /**
     * Stops the scanner that startMonitoring started, and does nothing when there is none.
     */
    static void stopMonitoring(Context context) {
        BeaconScanner scanner = running;
        running = null;
        if (scanner != null) scanner.stop();
    }

    @Override
    public final String toString() {
        return primaryRegion.toString();
    }

    /**
     * The method is static, so the result depends only on primaryRegion and never on an instance's
     * settings.
     */
    public static String buildPath(String operation, String output) {
        return primaryRegion.toQueryString(operation, output).toString();
    }

    @Override
    public final String toQueryString(String operation, String output) {
        return region.toQueryString(operation, output);
    }

    @Override
    public final String getIdentifier() {
        return primaryRegion.getIdentifier();
    }

    @Override
    public final String getProximityUUID() {
        return primaryRegion.getProximityUUID();
    }

    @Override
    public final Integer getMajor() {
        return primaryRegion.getMajor();
    }

    @Override
    public final Integer getMinor() {
        return primaryRegion.getMinor();
    }

    @Override
    public final BeaconState getState() {
        return primaryRegion.getState();
    }
}
