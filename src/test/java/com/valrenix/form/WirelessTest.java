package com.valrenix.form;

import static com.valrenix.form.LoginTest.await;
import static com.valrenix.form.LoginTest.login;
import static com.valrenix.form.LoginTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import com.valrenix.wifi.WifiService;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import com.valrenix.main.ShadowDeviceInfo;
import com.valrenix.main.TestMidlet;
import java.lang.reflect.Field;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
    }

    @Test
    public void theConnectionIsReportedToTheServerWhenTheScreenShows() throws Exception {
        next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "ivan", "first1"), StoreForm2.class);
        connected();

        Robolectric.buildActivity(WirelessForm.class).setup();
        await(() -> TestMidlet.server.connections.containsKey("ivan"));
        Map<String, String> reported = TestMidlet.server.connections.get("ivan");
        assertEquals("\"CafeNet\"", reported.get("ssid"));
        assertEquals("3", reported.get("priority"));
    }

    @Test
    public void theWebServiceOfTheAppReportsTheConnection() throws Exception {
        next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "jon", "first1"), StoreForm2.class);
        connected();
        Field period = WifiService.class.getDeclaredField("timeoutMs");
        period.setAccessible(true);
        period.setInt(null, 300);
        TestMidlet.getInstance().startWebService();
        Intent started;
        do {
            // (after the push services that login starts)
            started = shadowOf(TestMidlet.getInstance()).getNextStartedService();
        } while (!WifiService.class.getName().equals(started.getComponent().getClassName()));
        org.robolectric.android.controller.ServiceController<WifiService> service = Robolectric.buildService(WifiService.class, started).create().startCommand(0, 1);
        await(() -> TestMidlet.server.connections.containsKey("jon"));
        assertEquals("\"CafeNet\"", TestMidlet.server.connections.get("jon").get("ssid"));
        service.destroy();
        period.setInt(null, 45000);
    }

    @Test
    public void theWifiToggleSwitchesWifi() throws Exception {
        WifiManager wifi = (WifiManager) TestMidlet.getInstance().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WirelessForm wireless = Robolectric.buildActivity(WirelessForm.class).setup().get();
        wireless.wifiCheck.setChecked(true);
        wireless.wifiCheck.performClick();
        assertFalse(wifi.isWifiEnabled());
        wireless.wifiCheck.performClick();
        assertTrue(wifi.isWifiEnabled());
    }
}
