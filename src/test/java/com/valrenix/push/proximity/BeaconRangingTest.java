package com.valrenix.push.proximity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.valrenix.push.estimote.ScannerFactory;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BeaconRangingTest {

    @Test
    public void rangingReachesTheListenerOnlyOnANewImmediateFixAfterTheQuietTime() {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context.getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", true);
        List<String> events = new ArrayList<>();
        BeaconScanner scanner = ScannerFactory.createScanner(context);
        scanner.setListener(new RangeListener() {
            public void onZoneChanged(BeaconRegion region, Zone zone) { events.add("zone " + zone); }
            public void onBeaconsRanged(BeaconRegion region, ProximityProvider[] beacons) { events.add("ranged " + beacons[0].getProximity()); }
            public void onStarted(int errorCode) { }
            public void onStopped(int errorCode) { }
            public void onError(int errorCode) { }
        });
        scanner.start();
        BeaconRegion region = BeaconRegionImpl.create("shop", "B9407F30-F5F8-466E-AFF9-25556B57FE6D");
        scanner.startMonitoring(region);

        Beacon near = new Beacon("b9407f30-f5f8-466e-aff9-25556b57fe6d", "door", "AA:BB", 1, 2, -60, -50);
        BeaconManager.setBeaconsInRange(near);
        assertEquals("[zone INSIDE]", events.toString());

        // Within 15 s of the zone event nothing is passed on.
        BeaconManager.setBeaconsInRange(near);
        assertEquals(1, events.size());

        region.getState().timestamp -= 20000;
        region.getState().proximity = Proximity.NEAR;
        BeaconManager.setBeaconsInRange(near);
        assertEquals("[zone INSIDE, ranged IMMEDIATE]", events.toString());

        // Staying immediate is no news.
        region.getState().timestamp -= 20000;
        BeaconManager.setBeaconsInRange(near);
        assertEquals(2, events.size());
        scanner.stop();
    }
}
