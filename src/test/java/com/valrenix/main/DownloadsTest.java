package com.valrenix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.valrenix.gui.player.ViewerActivity;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import com.valrenix.allview.selfcare.R;
import com.valrenix.form.LoginTest;
import com.valrenix.form.StoreForm2;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.HashSet;
import java.util.Set;
import org.robolectric.shadows.ShadowToast;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMidlet.class, shadows = ShadowDeviceInfo.class, instrumentedPackages = "com.valrenix.main.device")
public class DownloadsTest {

    @After
    public void forgetApp() throws Exception {
        TestMidlet.forget();
    }

    @Test
    public void aDownloadShowsTheShareReceivedAndTheCallersMessageWhenNoAppOpensIt() throws Exception {
        // A server that sends 64 KB in eight parts, a quarter of a second apart.
        HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        slow.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 8 * 8192);
            for (int i = 0; i < 8; i++) {
                exchange.getResponseBody().write(new byte[8192]);
                exchange.getResponseBody().flush();
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    break;
                }
            }
            exchange.close();
        });
        slow.start();
        Midlet app = TestMidlet.getInstance();
        shadowOf(app).checkActivities(true);
        try {
            Thread download = app.startDownload("data.bin", "http://127.0.0.1:" + slow.getAddress().getPort() + "/data.bin", "No app opens it", false, StoreForm2.class);
            Set<String> shown = new HashSet<>();
            while (download.isAlive()) {
                Notification progress = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("data.bin".hashCode());
                if (progress != null) {
                    shown.add(((TextView) progress.contentView.apply(app, null).findViewById(R.id.status_detail)).getText().toString());
                }
                Thread.sleep(50);
            }
            assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.matches("[1-9][0-9]?%")));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("No app opens it", ShadowToast.getTextOfLatestToast());
        } finally {
            slow.stop(0);
        }
    }

    @Test
    public void theViewerDownloadsThePictureAndShowsItInADialog() throws Exception {
        // A server that sends the picture only once the screen is up.
        CountDownLatch opened = new CountDownLatch(1);
        HttpServer held = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        held.createContext("/", exchange -> {
            try {
                opened.await(15, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                return;
            }
            byte[] picture = new URL("http://" + TestMidlet.server.host() + "/icons/101.png").openStream().readAllBytes();
            exchange.sendResponseHeaders(200, picture.length);
            exchange.getResponseBody().write(picture);
            exchange.close();
        });
        held.start();
        String given = ViewerActivity.mediaUrl;
        ViewerActivity.mediaUrl = "http://127.0.0.1:" + held.getAddress().getPort() + "/101.png";
        try {
            Robolectric.buildActivity(ViewerActivity.class).setup();
        } finally {
            ViewerActivity.mediaUrl = given;
        }
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        ImageView picture = (ImageView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertNull(picture.getDrawable());
        opened.countDown();
        try {
            LoginTest.await(() -> picture.getDrawable() != null);
        } finally {
            held.stop(0);
        }
        assertEquals(48, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }
}
