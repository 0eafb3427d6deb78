package com.valrenix.push.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushSocketTest {

    public static class Target extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void registerStoresTheTokenAndAPushedMessageStartsTheService() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        WebSocketServer server = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override public void onOpen(WebSocket socket, ClientHandshake handshake) { }
            @Override public void onClose(WebSocket socket, int code, String reason, boolean remote) { }
            @Override public void onError(WebSocket socket, Exception ex) { }
            @Override public void onStart() { }

            @Override
            public void onMessage(WebSocket socket, String text) {
                received.add(socket.getResourceDescriptor() + " " + text);
                if (socket.getResourceDescriptor().endsWith("/Device/Register")) {
                    socket.send("{\"push\":{\"message\":{\"status\":{\"code\":\"0000\"},\"data\":{\"device\":"
                            + "{\"token\":{\"id\":\"T1\",\"date\":\"d\",\"valid\":\"1\",\"expiry\":\"e\"}}}}}}");
                    socket.close();
                } else {
                    socket.send("{\"push\":{\"message\":{\"status\":{\"code\":\"0000\"},\"data\":{\"payload\":"
                            + "{\"title\":\"Sale today\",\"link\":\"http://shop/sale\",\"public_id\":\"P9\"}}}}}");
                }
            }
        };
        server.start();
        Thread.sleep(300);
        PushApi.host = "127.0.0.1:" + server.getPort();
        Application context = RuntimeEnvironment.getApplication();
        try {
            PushManager manager = new PushManager(context, Target.class);
            manager.getConfig().setId("dev1");
            manager.getConfig().setUuid("uuid1");
            manager.getConfig().register();

            await(() -> shadowOf(context).peekNextStartedService() != null);
            assertEquals("T1", manager.getToken());
            assertEquals("T1", context.getSharedPreferences("com.valrenix.push", 0).getString("token_id", null));
            JSONObject register = new JSONObject(received.get(0).substring(received.get(0).indexOf(' ') + 1));
            assertEquals("dev1", register.getJSONObject("push").getJSONObject("message").getJSONObject("data")
                    .getJSONObject("device").getString("id"));
            assertTrue(received.get(1).startsWith("/push-api/Device/Connection "));
            assertTrue(received.get(1).contains("\"token\":\"T1\""));

            Intent started = shadowOf(context).getNextStartedService();
            assertEquals(Target.class.getName(), started.getComponent().getClassName());
            assertEquals("Sale today", started.getStringExtra("text"));
            assertEquals("http://shop/sale", started.getStringExtra("page"));
        } finally {
            server.stop(100);
        }
    }
}
