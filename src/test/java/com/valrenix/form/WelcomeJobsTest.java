package com.valrenix.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.valrenix.form.LoginTest.await;
import static com.valrenix.form.LoginTest.login;
import static com.valrenix.form.LoginTest.post;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.app.AlertDialog;
import android.widget.EditText;
import android.content.Context;
import android.net.wifi.WifiManager;
import java.io.File;
import com.valrenix.main.ShadowDeviceInfo;
import com.valrenix.main.TestMidlet;
import com.valrenix.wifi.WifiController;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMidlet.class, shadows = ShadowDeviceInfo.class, instrumentedPackages = "com.valrenix.main.device")
public class WelcomeJobsTest {

    // The account this device was given, with a first password still to change.
    @BeforeClass
    public static void givenAccount() {
        TestMidlet.settings.setProperty("username", "carol");
        TestMidlet.settings.setProperty("password", "first1");
        TestMidlet.settings.setProperty("pass", "first1");
    }

    @After
    public void forgetApp() throws Exception {
        TestMidlet.forget();
    }

    @AfterClass
    public static void noAccount() {
        TestMidlet.settings.clear();
    }

    @Test
    public void theFirstPasswordIsChangedOnTheServer() throws Exception {
        post("op=register&u=carol&p=first1");
        WelcomeForm welcome = Robolectric.buildActivity(WelcomeForm.class).setup().get();
        assertEquals("carol", welcome.usernameField.getText().toString());
        welcome.passwordField.setText("second2");
        welcome.loginButton.performClick();
        await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(StoreForm2.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertTrue(post("op=Store/Authenticate&u=carol&p=second2").startsWith("auth|0000|"));
        assertEquals("second2", welcome.midlet.getPassword());
    }

    @Test
    public void aResetIsAskedOfTheServer() throws Exception {
        post("op=register&u=dan&p=first1");
        WelcomeForm welcome = Robolectric.buildActivity(WelcomeForm.class).setup().get();
        welcome.usernameField.setText("dan");
        welcome.resetPasswordButton.performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The text the code holds for it.
        assertEquals("Un e-mail a fost trimis la adresa introdusa.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(post("op=Store/Authenticate&u=dan&p=first1").startsWith("auth|0001|"));
    }

    @Test
    public void skipGoesToTheStore() throws Exception {
        WelcomeForm welcome = Robolectric.buildActivity(WelcomeForm.class).setup().get();
        welcome.skipButton.performClick();
        await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        assertEquals(StoreForm2.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertEquals(null, welcome.midlet.getPass());
    }

    @Test
    public void anotherServerVersionDownloadsTheUpdateAndGoesHome() throws Exception {
        TestMidlet.server.version = "4.9.0";
        try {
            WelcomeForm welcome = Robolectric.buildActivity(WelcomeForm.class).setup().get();
            welcome.usernameField.setText("erin");
            welcome.passwordField.setText("first1");
            welcome.loginButton.performClick();
            File update = new File(welcome.getFilesDir(), "Demo Portal.apk");
            await(() -> update.length() > 0);
            await(() -> shadowOf(welcome.midlet).peekNextStartedActivity() != null);
            Intent started;
            String seen = "";
            while ((started = shadowOf(welcome.midlet).getNextStartedActivity()) != null) {
                seen += started.hasCategory(Intent.CATEGORY_HOME) ? "home " : started.getType() + " ";
            }
            assertTrue(seen, seen.contains("home") && seen.contains("application/vnd.android.package-archive"));
        } finally {
            TestMidlet.server.version = "4.8.0";
        }
    }

    @Test
    public void wifiJoinsTheServersOpenProfileWithTheAccount() throws Exception {
        WelcomeForm welcome = Robolectric.buildActivity(WelcomeForm.class).setup().get();
        welcome.usernameField.setText("gina");
        welcome.passwordField.setText("first1");
        welcome.loginButton.performClick();
        await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        welcome.wifiButton.performClick();
        WifiManager wifi = (WifiManager) welcome.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        await(() -> !wifi.getConfiguredNetworks().isEmpty());
        assertEquals("\"CafeNet\"", wifi.getConfiguredNetworks().get(0).SSID);
        assertEquals("gina", WifiController.primaryConfig.getPrimaryIdentity());
        assertEquals("first1", WifiController.primaryConfig.getSecondaryIdentity());
    }

    @Test
    public void aVoucherTypedInTheDialogJoinsTheOpenProfile() throws Exception {
        WelcomeForm welcome = login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "kim", "first1");
        await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        welcome.voucherButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("V-123");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WifiManager wifi = (WifiManager) welcome.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        await(() -> !wifi.getConfiguredNetworks().isEmpty());
        // The captive portal's login (ConnectTask) sends the voucher as the password.
        assertEquals("V-123", WifiController.primaryConfig.getSecondaryIdentity());
        assertEquals("kim", WifiController.primaryConfig.getPrimaryIdentity());
    }
}
