package com.valrenix.form;

import static com.valrenix.form.LoginTest.await;
import static com.valrenix.form.LoginTest.login;
import static com.valrenix.form.LoginTest.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import com.valrenix.main.ShadowDeviceInfo;
import com.valrenix.main.TestMidlet;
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

    @Test
    public void theConnectionIsReportedToTheServerWhenTheScreenShows() throws Exception {
        next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "ivan", "first1"), StoreForm2.class);
        WifiManager wifi = (WifiManager) TestMidlet.getInstance().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("CafeNet");
        shadowOf(info).setNetworkId(3);
        shadowOf(info).setRssi(-70);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);

        Robolectric.buildActivity(WirelessForm.class).setup();
        await(() -> TestMidlet.server.connections.containsKey("ivan"));
        Map<String, String> reported = TestMidlet.server.connections.get("ivan");
        assertEquals("\"CafeNet\"", reported.get("ssid"));
        assertEquals("3", reported.get("priority"));
    }
}
