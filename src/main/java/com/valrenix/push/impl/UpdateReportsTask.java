package com.valrenix.push.impl;

/**
 * Starts or stops the location and beacon reports as the user's preferences allow.
 */
final class UpdateReportsTask implements Runnable {
    final PushManager manager;

    UpdateReportsTask(PushManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        if (manager.getListener2().isLocation()) {
            manager.authConfig.locationHandle.startListening(manager.getContext());
        } else {
            manager.authConfig.locationHandle.stopListening();
        }
        if (manager.getListener2().isPosition()) {
            manager.authConfig.beaconHandle.startMonitoring(manager.getContext());
        } else {
            BeaconRegion.stopMonitoring(manager.getContext());
        }
    }
}
