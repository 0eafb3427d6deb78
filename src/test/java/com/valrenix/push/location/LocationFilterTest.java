package com.valrenix.push.location;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.location.Location;
import android.location.LocationManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationFilterTest {

    private static Location fix(String provider, double lat, double lon, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setAccuracy(accuracy);
        return location;
    }

    @Test
    public void onlyBetterPlausibleFixesBecomeUpdates() {
        List<String> seen = new ArrayList<>();
        LocationService.bestLocation = null;
        ProviderLocationListener listener = LocationService.requestUpdates(new LocationCallback() {
            public void onLocation(Location location) { seen.add("raw " + location.getAccuracy()); }
            public void onStatusUpdate(ProviderLocationListener source, String name, int status, int visibility) { }
            public void onProviderToggle(ProviderLocationListener source, String name, boolean enabled) { }
            public void onLocationUpdate(ProviderLocationListener source, Location location) { seen.add("update " + location.getAccuracy()); }
        }, new LocationRequest(LocationManager.NETWORK_PROVIDER, 0, 0, 1000));

        listener.onLocationChanged(fix(LocationManager.NETWORK_PROVIDER, 44.4300, 26.1000, 50));
        // Much less accurate: not better.
        listener.onLocationChanged(fix(LocationManager.NETWORK_PROVIDER, 44.4310, 26.1000, 400));
        // More accurate but 11 km away at once: too fast for a network fix.
        listener.onLocationChanged(fix(LocationManager.NETWORK_PROVIDER, 44.5300, 26.1000, 20));
        // A GPS fix is not speed-checked.
        listener.onLocationChanged(fix(LocationManager.GPS_PROVIDER, 44.4320, 26.1000, 10));
        assertEquals("[update 50.0, raw 400.0, raw 20.0, update 10.0]", seen.toString());
    }
}
