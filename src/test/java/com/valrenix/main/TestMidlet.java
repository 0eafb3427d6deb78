package com.valrenix.main;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Properties;
import server.StandInServer;

/**
 * Test scope only: the app with a settings file (cs.dat) written before it starts, so that it
 * talks to the stand-in server, started on this machine with the first app.
 */
public class TestMidlet extends Midlet {

    public static StandInServer server;
    // More of cs.dat, for the next app that starts.
    public static final Properties settings = new Properties();

    @Override
    public void onCreate() {
        try {
            if (server == null) {
                server = new StandInServer(0, Path.of("stubs/server/data")).start();
            }
            settings.setProperty("web", server.host() + "/mobicents");
            settings.setProperty("link", "http://" + server.host() + "/download/appstore1.apk");
            settings.setProperty("push", server.host() + "/push-api");
            settings.setProperty("socket", server.push.socketHost());
            com.valrenix.push.geocode.Geocoder2.serviceUrl = "http://" + server.host() + "/geocode";
            com.valrenix.net.TwitterManager.apiBaseUrl = "http://" + server.host() + "/twitter/";
            try (FileOutputStream out = openFileOutput("cs.dat", MODE_PRIVATE)) {
                settings.store(out, null);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    // The next test builds its own app.
    public static void forget() throws Exception {
        Field instance = Midlet.class.getDeclaredField("sharedInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The category tree the category home keeps for the process.
        com.valrenix.form.AppCatalog.setAppList(null);
        // And the push client of the process, with its context.
        Field push = com.valrenix.push.PushManager.class.getDeclaredField("instance");
        push.setAccessible(true);
        push.set(null, null);
        // And the beacon scanner it started, stopped, with the region it watches as it began.
        Class<?> beacons = Class.forName("com.valrenix.push.impl.BeaconRegion");
        java.lang.reflect.Method stop = beacons.getDeclaredMethod("stopMonitoring", android.content.Context.class);
        stop.setAccessible(true);
        stop.invoke(null, (Object) null);
        Field region = beacons.getDeclaredField("primaryRegion");
        region.setAccessible(true);
        region.set(null, com.valrenix.push.proximity.BeaconRegionImpl.create("Example Vendor", "B9407F30-F5F8-466E-AFF9-25556B57FE6D"));
    }
}
