package com.valrenix.form;

import static com.valrenix.form.LoginTest.await;
import static com.valrenix.form.LoginTest.login;
import static com.valrenix.form.LoginTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import com.valrenix.wifi.WifiController;
import com.valrenix.wifi.WifiReceiver;
import java.util.List;
import android.content.Intent;
import com.valrenix.wifi.WifiService;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import com.valrenix.main.ShadowDeviceInfo;
import com.valrenix.main.TestMidlet;
import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMidlet.class, shadows = ShadowDeviceInfo.class, instrumentedPackages = "com.valrenix.main.device")
public class WirelessTest {

    @After
    public void forgetApp() throws Exception {
        TestMidlet.forget();
    }

    private static void connected() {
        WifiManager wifi = (WifiManager) TestMidlet.getInstance().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("CafeNet");
        shadowOf(info).setNetworkId(3);
        shadowOf(info).setRssi(-70);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        wifi.setWifiEnabled(true);
    }

    @Test
    public void aConnectivityChangeInTheBackgroundStartsTheWebServiceAndTheWifiScreenShowsTheConnection() throws Exception {
        next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "ivan", "first1"), StoreForm2.class);
        connected();
        // (The Wi-Fi screen of an earlier test leaves the process's one polling thread running
        // until its next pass.)
        Field worker = WifiController.class.getDeclaredField("workerThread");
        worker.setAccessible(true);
        if (worker.get(null) != null) {
            ((Thread) worker.get(null)).join(5000);
        }
        Field period = WifiService.class.getDeclaredField("timeoutMs");
        period.setAccessible(true);
        period.setInt(null, 300);
        org.robolectric.android.controller.ServiceController<WifiService> service = null;
        // The app in the background: no process of its own in front.
        shadowOf((ActivityManager) TestMidlet.getInstance().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of());
        try {
            TestMidlet.getInstance().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            Intent started;
            do {
                // (After the push services that login starts.)
                started = shadowOf(TestMidlet.getInstance()).getNextStartedService();
            } while (!WifiService.class.getName().equals(started.getComponent().getClassName()));
            service = Robolectric.buildService(WifiService.class, started).create().startCommand(0, 1);
            // The service reports the connection and asks for the modules, again on its timer.
            await(() -> TestMidlet.server.connections.containsKey("ivan"));
            assertEquals("\"CafeNet\"", TestMidlet.server.connections.remove("ivan").get("ssid"));
            await(() -> TestMidlet.server.connections.containsKey("ivan") && TestMidlet.server.modules.getOrDefault("ivan", 0) >= 2);
            service.destroy();
            service = null;
            Thread.sleep(1000);
            TestMidlet.server.connections.remove("ivan");

            // The Wi-Fi screen reports the connection too, shows it and follows its changes.
            ActivityController<WirelessForm> screen = Robolectric.buildActivity(WirelessForm.class).setup();
            WirelessForm wireless = screen.get();
            await(() -> TestMidlet.server.connections.containsKey("ivan"));
            assertEquals("3", TestMidlet.server.connections.get("ivan").get("priority"));
            await(() -> wireless.ssidText.getText().toString().contains("CafeNet") && wireless.levelText.getText().toString().endsWith("%")
                    && "COMPLETED".equals(wireless.statusText.getText().toString())
                    && "ENABLED".equals(wireless.stateText.getText().toString()) && wireless.wifiCheck.isChecked());
            ((WifiManager) TestMidlet.getInstance().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
            await(() -> "DISABLED".equals(wireless.stateText.getText().toString()) && !wireless.wifiCheck.isChecked());
            screen.pause().stop();
        } finally {
            if (service != null) {
                service.destroy();
            }
            period.setInt(null, 45000);
            WifiReceiver.needsServiceStart = true;
            // (The service's listener stays on the process's list.)
            Field listeners = WifiController.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((List<?>) listeners.get(null)).clear();
        }
    }

    @Test
    public void theWifiToggleSwitchesWifi() throws Exception {
        WifiManager wifi = (WifiManager) TestMidlet.getInstance().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        ActivityController<WirelessForm> screen = Robolectric.buildActivity(WirelessForm.class).setup();
        WirelessForm wireless = screen.get();
        wireless.wifiCheck.setChecked(true);
        LoginTest.tap(wireless, wireless.wifiCheck);
        assertFalse(wifi.isWifiEnabled());
        LoginTest.tap(wireless, wireless.wifiCheck);
        assertTrue(wifi.isWifiEnabled());
        screen.pause().stop();
    }
}
