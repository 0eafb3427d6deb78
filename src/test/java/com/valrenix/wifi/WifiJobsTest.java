package com.valrenix.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowWifiInfo;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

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

        // On the joined network, a weak signal is warned of once the connection is complete.
        ServiceController<WifiService> service = Robolectric.buildService(WifiService.class).create();
        ScanResultHandler warnings = new ScanResultHandler(service.get(), controller);
        WifiInfo weak = ShadowWifiInfo.newInstance();
        shadowOf(weak).setSSID("CafeNet");
        shadowOf(weak).setNetworkId(profile.networkId);
        shadowOf(weak).setRssi(-85);
        shadowOf(weak).setSupplicantState(SupplicantState.COMPLETED);
        // (The first pass tells of the joined network and of Wi-Fi on.)
        warnings.onConnectionChanged(new WifiConnectionInfo(weak), true);
        warnings.onConnectionChanged(new WifiConnectionInfo(weak), true);
        assertTrue(warnings.notifiedWarning);
        service.destroy();

        // Joining again reuses the network that is already there.
        controller.reconnectPrimary();
        assertEquals(1, wifiManager.getConfiguredNetworks().size());
        assertTrue(controller.disablePrimary());
        wifiManager.setWifiEnabled(false);
        assertEquals(NetworkStatusProvider.STATE_WIFI_ONLY, controller.getStateValue());
    }
}
