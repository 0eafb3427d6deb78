package com.valrenix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import org.robolectric.RuntimeEnvironment;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WifiJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

    @Test
    public void controllerJoinsTheStoredOpenProfileAndReportsItsState() {
        WifiProfile stored = new WifiProfile();
        stored.setOpen();
        stored.configName = "cafe";
        stored.SSID = "CafeNet";
        assertTrue(stored.save(context));

        // What the Wi-Fi button of the welcome screen reads back.
        WifiProfile profile = new WifiProfile();
        profile.setOpen();
        assertTrue(profile.isStoredFlagSet(context) && profile.hasConfigName() && profile.isOpen());
        profile.setPrimaryIdentity("ana");
        profile.setSecondaryIdentity("secret");
        assertEquals("secret", new WifiProfile(profile).getSecondaryIdentity());

        wifiManager.setWifiEnabled(true);
        WifiController controller = new WifiController(context, true);
        controller.setPrimaryNetwork(profile, true);

        List<WifiConfiguration> configured = wifiManager.getConfiguredNetworks();
        assertEquals(1, configured.size());
        assertEquals("\"CafeNet\"", configured.get(0).SSID);
        assertEquals(profile.networkId, (int) shadowOf(wifiManager).getLastEnabledNetwork().first);
        assertEquals("CafeNet", WifiController.getPrimarySsid());
        assertTrue(controller.isAvailable());
        assertEquals(NetworkStatusProvider.STATE_CONNECTED_ALL, controller.getStateValue());

        // Joining again reuses the network that is already there.
        controller.reconnectPrimary();
        assertEquals(1, wifiManager.getConfiguredNetworks().size());
        assertTrue(controller.disablePrimary());
        wifiManager.setWifiEnabled(false);
        assertEquals(NetworkStatusProvider.STATE_WIFI_ONLY, controller.getStateValue());
    }

    @Test
    public void serviceUploadsModulesAndConnectionInfoOnItsTimer() throws Exception {
        List<String> bodies = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
            bodies.add(ex.getRequestHeaders().getFirst("Cookie") + " " + body);
            byte[] reply = (body.startsWith("op=dynmod") ? "<?xml version=\"1.0\"?><modules/>" : "ConnectionInfo|0000|OK").getBytes();
            ex.sendResponseHeaders(200, reply.length);
            ex.getResponseBody().write(reply);
            ex.close();
        });
        server.start();
        try {
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID("CafeNet");
            shadowOf(info).setNetworkId(3);
            shadowOf(info).setRssi(-70);
            shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
            shadowOf(wifiManager).setConnectionInfo(info);
            wifiManager.setWifiEnabled(true);

            WifiService.timeoutMs = 300;
            Intent start = new Intent(context, WifiService.class)
                    .putExtra(WifiService.webServiceExtra, "http://127.0.0.1:" + server.getAddress().getPort() + "/mobicents")
                    .putExtra(WifiService.sessionIdExtra, "S1");
            org.robolectric.android.controller.ServiceController<WifiService> service = Robolectric.buildService(WifiService.class, start).create().startCommand(0, 1);

            long until = System.currentTimeMillis() + 10000;
            while (bodies.size() < 4 && System.currentTimeMillis() < until) {
                Thread.sleep(50);
            }
            assertTrue(bodies.toString(), bodies.contains("JSESSIONID=S1 op=dynmod"));
            assertTrue(bodies.toString(), bodies.stream().filter(b -> b.equals("JSESSIONID=S1 op=dynmod")).count() >= 2);
            assertTrue(bodies.toString(), bodies.stream().anyMatch(b -> b.startsWith(
                    "JSESSIONID=S1 op=Store/ConnectionInfo&type=wifi&ssid=%22CafeNet%22&bssid=")
                    && b.contains("&priority=3&signal_level=60&")));
            service.destroy();
        } finally {
            WifiService.timeoutMs = 45000;
            server.stop(0);
        }
    }
}
