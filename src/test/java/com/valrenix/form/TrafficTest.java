package com.valrenix.form;

import static com.valrenix.form.LoginTest.await;
import static com.valrenix.form.LoginTest.login;
import static com.valrenix.form.LoginTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.valrenix.main.ShadowDeviceInfo;
import com.valrenix.main.TestMidlet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMidlet.class, shadows = ShadowDeviceInfo.class, instrumentedPackages = "com.valrenix.main.device")
public class TrafficTest {

    @After
    public void forgetApp() throws Exception {
        TestMidlet.server.plan = 1 << 20;
        TestMidlet.forget();
    }

    @Test
    public void theUsageOfTheSignedInUserIsShown() throws Exception {
        TestMidlet.server.plan = 4000;
        next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "hana", "first1"), StoreForm2.class);
        TrafficForm traffic = Robolectric.buildActivity(TrafficForm.class).setup().get();
        await(() -> traffic.titleText.getText().length() > 0);
        assertEquals("Data traffic of hana", traffic.titleText.getText().toString());
        assertTrue(traffic.usageBar.getProgress() > 0);
        assertEquals((100 - traffic.usageBar.getProgress()) + "%", traffic.remainingText.getText().toString());
        assertTrue(traffic.urlText.getText().toString().endsWith("/traffic?u=hana"));
    }
}
