package com.valrenix.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrenix.main.ShadowDeviceInfo;
import com.valrenix.main.TestMidlet;
import java.io.FileInputStream;
import java.util.Properties;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMidlet.class, shadows = ShadowDeviceInfo.class, instrumentedPackages = "com.valrenix.main.device")
public class ConfigTest {

    @BeforeClass
    public static void savedSettings() {
        TestMidlet.settings.setProperty("location", "0");
        TestMidlet.settings.setProperty("notify", "1");
        TestMidlet.settings.setProperty("mobileData", "0");
    }

    @AfterClass
    public static void noSettings() {
        TestMidlet.settings.clear();
    }

    @After
    public void forgetApp() throws Exception {
        TestMidlet.forget();
    }

    @Test
    public void theSettingsLoadFromTheFileAndSaveBack() throws Exception {
        ConfigForm config = Robolectric.buildActivity(ConfigForm.class).setup().get();
        assertFalse(config.locationCheckBox.isChecked());
        assertTrue(config.notifyCheckBox.isChecked());
        assertFalse(config.mobileDataCheckBox.isChecked());

        LoginTest.tap(config, config.locationCheckBox);
        // Save is within reach on a small phone's screen, below the settings.
        LoginTest.tap(config, config.saveButton);
        assertEquals("1", config.midlet.getLocation());
        Properties saved = new Properties();
        try (FileInputStream in = config.openFileInput("cs.dat")) {
            saved.load(in);
        }
        assertEquals("1", saved.getProperty("location"));
    }

    @Test
    public void afterLoginASaveReachesThePushServer() throws Exception {
        LoginTest.next(LoginTest.login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "cara", "first1"), StoreForm2.class);
        ConfigForm config = Robolectric.buildActivity(ConfigForm.class).setup().get();
        config.locationCheckBox.setChecked(true);
        config.saveButton.performClick();
        LoginTest.await(() -> TestMidlet.server.push.preferences.containsKey("cara"));
        assertEquals("1", TestMidlet.server.push.preferences.get("cara").get("location"));
        assertEquals("1", TestMidlet.server.push.preferences.get("cara").get("push"));
    }
}
