package com.valrenix.form;

import static com.valrenix.form.LoginTest.await;
import static com.valrenix.form.LoginTest.first;
import static com.valrenix.form.LoginTest.login;
import static com.valrenix.form.LoginTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import com.estimote.sdk.Beacon;
import com.estimote.sdk.BeaconManager;
import com.valrenix.main.ShadowDeviceInfo;
import com.valrenix.main.TestMidlet;
import com.valrenix.push.PullService;
import com.valrenix.push.PushApi;
import com.valrenix.push.PushService;
import com.valrenix.push.impl.PUSHCenterService;
import com.valrenix.push.view.PushDialog;
import com.valrenix.push.view.PushView;
import com.valrenix.push.view.PushViewWeb;
import com.valrenix.push.view.PushWebView;
import com.valrenix.push.view.screen.NotificationBoxScreen;
import com.valrenix.push.view.screen.UserOptionsScreen;
import org.robolectric.fakes.RoboMenuItem;
import java.util.HashSet;
import java.util.Set;
import android.widget.TextView;
import java.util.Map;
import java.util.List;
import java.lang.reflect.Field;
import android.os.Looper;
import org.robolectric.shadows.ShadowLocationManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMidlet.class, shadows = ShadowDeviceInfo.class, instrumentedPackages = "com.valrenix.main.device")
public class PushJobsTest {

    // A beacon of the region the app watches.
    static final Beacon DOOR = new Beacon("b9407f30-f5f8-466e-aff9-25556b57fe6d", "door", "AA:BB", 1, 2, -60, -50);

    @After
    public void forgetApp() throws Exception {
        TestMidlet.forget();
    }

    // Runs the next service the app started of this class.
    static void run(Class<? extends Service> type) throws Exception {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent next; found[0] == null && (next = shadowOf(TestMidlet.getInstance()).getNextStartedService()) != null; ) {
                found[0] = type.getName().equals(next.getComponent().getClassName()) ? next : null;
            }
            return found[0] != null;
        });
        Robolectric.buildService(type, found[0]).create().startCommand(0, 1);
    }

    // The screen the push service opens for the next pushed message.
    static Intent shown(Class<?> type) throws Exception {
        run(PushService.class);
        Intent shown = shadowOf(TestMidlet.getInstance()).getNextStartedActivity();
        assertEquals(type.getName(), shown.getComponent().getClassName());
        return shown;
    }

    @Test
    public void theDeviceRegistersAndAPushedMessageIsShown() throws Exception {
        next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "wes", "first1"), StoreForm2.class);
        // Login started the push service, which registers the device over the WebSocket.
        run(PUSHCenterService.class);
        await(() -> !PushApi.getDeviceToken(TestMidlet.getInstance()).isEmpty());
        await(() -> TestMidlet.server.push.connected.containsKey(PushApi.getDeviceToken(TestMidlet.getInstance())));
        // A text layer shows in the banner, a page in the web screen, a picture in the pop-up, and
        // a bare title in the dialog.
        TestMidlet.server.push.notify("wes", "push", "Sale today", "Half price", "", ".txt");
        PushView banner = Robolectric.buildActivity(PushView.class, shown(PushView.class)).setup().get();
        TextView text = first(banner.getWindow().getDecorView(), TextView.class, "Half price");
        assertTrue(text.isShown() && text.getMaxLines() == 1);
        TestMidlet.server.push.notify("wes", "push", "Offers", "", "http://" + TestMidlet.server.host() + "/pages/offers.html", "");
        assertEquals("http://" + TestMidlet.server.host() + "/pages/offers.html", shown(PushViewWeb.class).getStringExtra("key_page"));
        String picture = "http://" + TestMidlet.server.host() + "/icons/101.png";
        TestMidlet.server.push.notify("wes", "push", "New", "", picture, ".png");
        PushWebView popup = Robolectric.buildActivity(PushWebView.class, shown(PushWebView.class)).setup().get();
        assertEquals(picture, shadowOf(first(popup.getWindow().getDecorView(), WebView.class, null)).getLastLoadedUrl());
        TestMidlet.server.push.notify("wes", "push", "Hello", "", "", "");
        assertEquals("Hello", shown(PushDialog.class).getStringExtra("key_text"));
        // Those that wait go to the status bar, each opening its own message from there.
        TestMidlet.server.push.autoOpen = false;
        try {
            TestMidlet.server.push.notify("wes", "push", "Later", "", "", "");
            run(PushService.class);
            TestMidlet.server.push.notify("wes", "push", "Much later", "", "", "");
            run(PushService.class);
            Set<String> opened = new HashSet<>();
            for (Notification waiting : shadowOf((NotificationManager) TestMidlet.getInstance().getSystemService(Context.NOTIFICATION_SERVICE))
                    .getAllNotifications()) {
                Intent opens = shadowOf(waiting.contentIntent).getSavedIntent();
                assertEquals(PushDialog.class.getName(), opens.getComponent().getClassName());
                opened.add(opens.getStringExtra("key_text"));
            }
            assertEquals(Set.of("Later", "Much later"), opened);
        } finally {
            TestMidlet.server.push.autoOpen = true;
        }
    }

    @Test
    public void thePullServiceShowsTheMessageWaitingOnTheServer() throws Exception {
        next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "xena", "first1"), StoreForm2.class);
        String page = "http://" + TestMidlet.server.host() + "/pages/offers.html";
        TestMidlet.server.push.notify("xena", "ondemand", "Weekend offer", "", page, "");
        run(PullService.class);
        await(() -> shadowOf(TestMidlet.getInstance()).peekNextStartedActivity() != null);
        Intent shown = shadowOf(TestMidlet.getInstance()).getNextStartedActivity();
        assertEquals(PushViewWeb.class.getName(), shown.getComponent().getClassName());
        assertEquals("Weekend offer", shown.getStringExtra("text"));
        assertEquals(page, shown.getStringExtra("page"));
    }

    @Test
    public void aLocationFixIsGeocodedByTheServerAndReported() throws Exception {
        LocationManager locations = (LocationManager) TestMidlet.getInstance().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "yuri", "first1"), StoreForm2.class);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(46.77);
        fix.setLongitude(23.62);
        fix.setAccuracy(30);
        fix.setTime(System.currentTimeMillis());
        await(() -> {
            shadowOf(locations).simulateLocation(fix);
            return TestMidlet.server.push.locations.containsKey("yuri");
        });
        assertEquals("400001", TestMidlet.server.push.locations.get("yuri").get("loc_zipcode"));
        assertEquals("Cluj-Napoca", TestMidlet.server.push.locations.get("yuri").get("loc_locality"));
    }

    @Test
    public void aBeaconInRangeIsReportedAsThePosition() throws Exception {
        shadowOf(TestMidlet.getInstance().getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", true);
        next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "zoe", "first1"), StoreForm2.class);
        await(() -> {
            BeaconManager.setBeaconsInRange(DOOR);
            return TestMidlet.server.push.positions.containsKey("zoe");
        });
        assertEquals("B9407F30-F5F8-466E-AFF9-25556B57FE6D", TestMidlet.server.push.positions.get("zoe").get("bt_region_uuid").toUpperCase());
    }

    @Test
    public void theNotificationBoxListsAndDeletesTheServersNotifications() throws Exception {
        next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "amy", "first1"), StoreForm2.class);
        TestMidlet.server.push.notify("amy", "push", "First", "", "", "");
        TestMidlet.server.push.notify("amy", "push", "Second", "", "", "");
        TestMidlet.server.push.notify("amy", "push", "Third", "", "", "");
        NotificationBoxScreen box = Robolectric.buildActivity(NotificationBoxScreen.class).setup().get();
        ListView list = first(box.getWindow().getDecorView(), ListView.class, null);
        // The three titles and the footer.
        await(() -> list.getAdapter().getCount() == 4 && LoginTest.texts(list).contains("First"));
        // A long press offers to delete it, or all of them.
        box.onItemLongClick(list, list.getChildAt(0), 0, 0);
        ((ViewGroup) shadowOf(TestMidlet.getInstance()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        await(() -> list.getAdapter().getCount() == 3 && !LoginTest.texts(list).contains("First"));
        box.onItemLongClick(list, list.getChildAt(0), 0, 0);
        ((ViewGroup) shadowOf(TestMidlet.getInstance()).getLatestPopupWindow().getContentView()).getChildAt(1).performClick();
        await(() -> list.getAdapter().getCount() == 1);
    }

    @Test
    public void reportsRunOnlyWhileTheUsersPreferencesAllowThem() throws Exception {
        shadowOf(TestMidlet.getInstance().getPackageManager()).setSystemFeature("android.hardware.bluetooth_le", true);
        // The server keeps neither location nor position for this user.
        TestMidlet.server.push.preferences.put("ida", Map.of("location", "0", "position", "0"));
        next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "ida", "first1"), StoreForm2.class);
        await(() -> "0".equals(com.valrenix.push.impl.PushManager.getInstance(TestMidlet.getInstance()).getPosition()));
        for (long until = System.currentTimeMillis() + 2000; System.currentTimeMillis() < until; Thread.sleep(100)) {
            BeaconManager.setBeaconsInRange(DOOR);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowLocationManager locations = shadowOf((LocationManager) TestMidlet.getInstance().getSystemService(Context.LOCATION_SERVICE));
        assertTrue(locations.getLocationUpdateListeners().isEmpty() && !TestMidlet.server.push.positions.containsKey("ida"));
        // Geolocation and indoor position checked in the options and saved start the location and
        // the beacon scanner, and unchecked stop them.
        Field connected = BeaconManager.class.getDeclaredField("connected");
        connected.setAccessible(true);
        for (String saved : new String[] {"1", "0"}) {
            UserOptionsScreen options = Robolectric.buildActivity(UserOptionsScreen.class).setup().get();
            CheckBox geolocation = first(options.getWindow().getDecorView(), CheckBox.class, null);
            assertEquals("0".equals(saved), geolocation.isChecked());
            geolocation.performClick();
            first(options.getWindow().getDecorView(), CheckBox.class, " Allow indoor location").performClick();
            options.onOptionsItemSelected(new RoboMenuItem().setTitle("Save"));
            assertTrue(options.isFinishing());
            await(() -> saved.equals(TestMidlet.server.push.preferences.get("ida").get("location"))
                    && saved.equals(TestMidlet.server.push.preferences.get("ida").get("position"))
                    && locations.getLocationUpdateListeners().isEmpty() == "0".equals(saved));
            if ("1".equals(saved)) {
                // The door in range is reported; left, the scanner (restarted by each report's
                // sign-in) goes on listening.
                await(() -> {
                    BeaconManager.setBeaconsInRange(DOOR);
                    return TestMidlet.server.push.positions.containsKey("ida");
                });
                BeaconManager.setBeaconsInRange();
                for (long until = System.currentTimeMillis() + 1500; System.currentTimeMillis() < until; Thread.sleep(100)) {
                    shadowOf(Looper.getMainLooper()).idle();
                }
            }
            assertEquals("1".equals(saved), !((List<?>) connected.get(null)).isEmpty());
        }
    }
}
