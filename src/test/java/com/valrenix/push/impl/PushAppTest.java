package com.valrenix.push.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import com.sun.net.httpserver.HttpServer;
import com.valrenix.push.PushApi;
import com.valrenix.push.PushService;
import com.valrenix.push.PushSettings2;
import com.valrenix.push.view.PushView;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushAppTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final List<String> bodies = new CopyOnWriteArrayList<>();
    private final List<String> inbox = new CopyOnWriteArrayList<>(List.of("N1|Hello", "N2|Sale"));
    private HttpServer server;

    private static String ok(String rest) {
        return "{\"response\":{\"status\":{\"error_code\":\"0000\"}" + rest + "}}";
    }

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
            bodies.add(body);
            String reply = ok("");
            boolean signedIn = "JSESSIONID=S9".equals(ex.getRequestHeaders().getFirst("Cookie"));
            if (body.startsWith("op=NotificationManagement") && !signedIn) {
                reply = "{\"response\":{\"status\":{\"error_code\":\"0003\"}}}";
            } else if (body.startsWith("op=UserManagement/Authenticate")) {
                reply = ok(",\"system\":{\"release\":\"5.1.0\",\"sessionid\":\"S9\"},\"device\":{\"app_id\":\"A1\"},"
                        + "\"user\":{\"preferences\":{\"theme\":\"t\",\"language\":\"en\",\"push\":\"1\",\"push_op\":\"1\","
                        + "\"push_3p\":\"0\",\"push_srv\":\"0\",\"push_slt\":\"0\",\"odnotif\":\"1\",\"odnotif_op\":\"0\",\"odnotif_3p\":\"0\"}}");
            } else if (body.startsWith("op=NotificationManagement/GetPushNotificationsList")) {
                StringBuilder items = new StringBuilder();
                for (String item : inbox) {
                    items.append(items.length() == 0 ? "" : ",").append("{\"public_id\":\"").append(item.split("\\|")[0])
                            .append("\",\"title\":\"").append(item.split("\\|")[1]).append("\"}");
                }
                reply = ok(",\"notification\":{\"push\":[" + items + "]}");
            } else if (body.startsWith("op=NotificationManagement/DeletePushNotification")) {
                String id = body.substring(body.indexOf("public_id=") + 10);
                inbox.removeIf(item -> item.startsWith(id + "|"));
            }
            byte[] bytes = reply.getBytes("UTF-8");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        PushSettings2.settings = "http://127.0.0.1:" + server.getAddress().getPort() + "/push-api";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void aPushedTextMessageOpensTheBannerWithItsText() {
        Intent pushed = new Intent(context, PushService.class).putExtra("type", ".txt").putExtra("text", "Sale today")
                .putExtra("line", "2").putExtra("auto", "true");
        Robolectric.buildService(PushService.class, pushed).create().startCommand(0, 1);
        Intent opened = shadowOf(context).getNextStartedActivity();
        assertEquals(PushView.class.getName(), opened.getComponent().getClassName());
        assertEquals("Sale today", opened.getStringExtra("key_text"));
        assertEquals(2, opened.getIntExtra("key_line", 0));

        PushView banner = Robolectric.buildActivity(PushView.class, opened).create().get();
        List<TextView> texts = new java.util.ArrayList<>();
        collect(banner.getWindow().getDecorView(), texts);
        assertTrue(texts.stream().anyMatch(t -> "Sale today".contentEquals(t.getText()) && t.getVisibility() == android.view.View.VISIBLE));
    }

    private static void collect(android.view.View view, List<TextView> texts) {
        if (view instanceof TextView) texts.add((TextView) view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) collect(((android.view.ViewGroup) view).getChildAt(i), texts);
        }
    }

    @Test
    public void theInboxListsAndDeletesThroughTheServer() {
        MessageStatus box = PushManager.getInstance(context).newNotificationBox(1);
        NotificationItem[] items = box.getStatuses();
        assertEquals(2, items.length);
        assertEquals("N1", items[0].getId());
        assertEquals("Hello", items[0].getMessage());
        assertTrue(box.isViewed("N1"));
        assertEquals(1, box.getStatuses().length);
        assertTrue(bodies.get(1).startsWith("op=UserManagement/Authenticate"));
    }

    @Test
    public void savedSettingsReachTheServerUnderTheirWireNames() throws Exception {
        PushApi.applySettings(context, 1, 0, 1, 0, 1, 0, 1, 0, 1, 0, 1);
        long until = System.currentTimeMillis() + 10000;
        while (bodies.stream().noneMatch(b -> b.startsWith("op=UserManagement/SetUserPreferences")) && System.currentTimeMillis() < until) {
            Thread.sleep(20);
        }
        String sent = bodies.stream().filter(b -> b.startsWith("op=UserManagement/SetUserPreferences")).findFirst().orElse("");
        assertTrue(sent, sent.endsWith("&location=1&position=0&mobile_data=1&push=0&push_op=1&push_3p=0"
                + "&odnotif=1&odnotif_op=0&odnotif_3p=1&push_srv=0&push_slt=1"));
    }
}
