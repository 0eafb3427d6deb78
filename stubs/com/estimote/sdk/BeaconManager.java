// Stand-in for the Estimote SDK (not served by any registry). The Bluetooth device is not rebuilt:
// there is no radio, and a test tells the stand-in which beacons are in range through
// setBeaconsInRange. Each manager then reports entering and leaving its monitored regions and
// ranges the beacons of its ranged regions.
package com.estimote.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class BeaconManager {

    private static final List<BeaconManager> connected = new ArrayList<BeaconManager>();

    private final List<Region> monitored = new ArrayList<Region>();
    private final List<Region> inside = new ArrayList<Region>();
    private final List<Region> ranged = new ArrayList<Region>();
    private RangingListener rangingListener;
    private MonitoringListener monitoringListener;

    public BeaconManager(Context context) {
    }

    public static void setBeaconsInRange(Beacon... beacons) {
        List<BeaconManager> managers;
        synchronized (connected) {
            managers = new ArrayList<BeaconManager>(connected);
        }
        for (BeaconManager manager : managers) {
            manager.scan(beacons);
        }
    }

    private void scan(Beacon[] beacons) {
        for (Region region : new ArrayList<Region>(monitored)) {
            boolean seen = !inRegion(region, beacons).isEmpty();
            if (seen && !inside.contains(region)) {
                inside.add(region);
                if (monitoringListener != null) monitoringListener.onEnteredRegion(region);
            } else if (!seen && inside.remove(region) && monitoringListener != null) {
                monitoringListener.onExitedRegion(region);
            }
        }
        for (Region region : new ArrayList<Region>(ranged)) {
            if (rangingListener != null) rangingListener.onBeaconsDiscovered(region, inRegion(region, beacons));
        }
    }

    private static List<Beacon> inRegion(Region region, Beacon[] beacons) {
        List<Beacon> found = new ArrayList<Beacon>();
        for (Beacon beacon : beacons) {
            if (region.contains(beacon)) found.add(beacon);
        }
        return found;
    }

    public void connect(ServiceReadyCallback callback) {
        synchronized (connected) {
            if (!connected.contains(this)) connected.add(this);
        }
        callback.onServiceReady();
    }

    public void disconnect() {
        synchronized (connected) {
            connected.remove(this);
        }
    }

    public void setBackgroundScanPeriod(long scanMillis, long waitMillis) { }
    public void setForegroundScanPeriod(long scanMillis, long waitMillis) { }
    public void setRangingListener(RangingListener listener) { rangingListener = listener; }
    public void setMonitoringListener(MonitoringListener listener) { monitoringListener = listener; }
    public void setErrorListener(ErrorListener listener) { }

    public void startMonitoring(Region region) { monitored.add(region); }
    public void stopMonitoring(Region region) { removeSame(monitored, region); removeSame(inside, region); }
    public void startRanging(Region region) { ranged.add(region); }
    public void stopRanging(Region region) { removeSame(ranged, region); }

    private static void removeSame(List<Region> regions, Region region) {
        for (int i = regions.size() - 1; i >= 0; i--) {
            if (String.valueOf(regions.get(i).getIdentifier()).equals(String.valueOf(region.getIdentifier()))) regions.remove(i);
        }
    }

    public interface ServiceReadyCallback { void onServiceReady(); }
    public interface RangingListener { void onBeaconsDiscovered(Region region, List beacons); }
    public interface MonitoringListener { void onEnteredRegion(Region region); void onExitedRegion(Region region); }
    public interface ErrorListener { void onError(Integer error); }
}
