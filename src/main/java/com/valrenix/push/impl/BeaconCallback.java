package com.valrenix.push.impl;

import android.content.Context;

import com.valrenix.push.device.DeviceInfo;
import com.valrenix.push.proximity.BeaconScanner;
import com.valrenix.push.proximity.ProximityProvider;
import com.valrenix.push.proximity.RangeListener;
import com.valrenix.push.proximity.Zone;

/**
 * Sends the device position for the region reported by each beacon event.
 */
final class BeaconCallback extends RangeListener {
    final BeaconRegion owner;
    private final PushManager settings;
    private final Context context;
    private final BeaconScanner listener;

    BeaconCallback(BeaconRegion owner, PushManager settings, Context context, BeaconScanner listener) {
        this.owner = owner;
        this.settings = settings;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public final void onZoneChanged(com.valrenix.push.proximity.BeaconRegion region, Zone zone) {
        // Works on a copy, so the fields of owner.settings stay unchanged.
        PushSettings instance = new PushSettings(owner.settings);
        instance.beaconHandle = new BeaconRegion(instance);
        instance.beaconHandle.region = region;
        System.out.println("PushAPI:::::" + System.currentTimeMillis() + " Beacons onMonitoring: " + owner + " " + zone);
        if (settings.isPushSupported()) {
            Thread task = settings.taskFactory.setDevicePosition(instance);
            Context context = this.context;
            // The wake-lock wait is done only while the screen is off.
            if (!DeviceInfo.isScreenOn2(context)) {
                WakeLockWaiter.awaitWithWakeLock(context, task);
            }
            task.start();
        }
    }

    @Override
    public final void onBeaconsRanged(com.valrenix.push.proximity.BeaconRegion region, ProximityProvider[] beacons) {
        PushSettings instance = new PushSettings(owner.settings);
        instance.beaconHandle = new BeaconRegion(instance);
        instance.beaconHandle.region = region;
        System.out.println("PushAPI:::::" + System.currentTimeMillis() + " Beacons onRanging: " + owner);
        if (settings.isPushSupported()) {
            Thread task = settings.taskFactory.setDevicePosition(instance);
            Context context = this.context;
            if (!DeviceInfo.isScreenOn2(context)) {
                WakeLockWaiter.awaitWithWakeLock(context, task);
            }
            task.start();
        }
    }

    @Override
    public final void onStopped(int error) {
        // Monitoring of both regions stops only on error 0; any other code is only logged.
        if (error == 0) {
            listener.stopMonitoring(BeaconRegion.primaryRegion);
        }
        if (error == 0) {
            listener.stopMonitoring(BeaconRegion.iosBroadcastBeacon);
        }
        System.out.println("PushAPI:::::" + System.currentTimeMillis() + " Beacons onDisconnect: " + error);
    }

    @Override
    public final void onStarted(int error) {
        // Monitoring of both regions starts only on error 0; any other code is only logged.
        if (error == 0) {
            listener.startMonitoring(BeaconRegion.primaryRegion);
        }
        if (error == 0) {
            listener.startMonitoring(BeaconRegion.iosBroadcastBeacon);
        }
        System.out.println("PushAPI:::::" + System.currentTimeMillis() + " Beacons onConnect: " + error);
    }

    @Override
    public final void onError(int error) {
        System.out.println("PushAPI:::::" + System.currentTimeMillis() + " Beacons onError: " + error);
    }
}
