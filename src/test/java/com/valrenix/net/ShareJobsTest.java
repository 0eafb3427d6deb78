package com.valrenix.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.facebook.android.Facebook;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ShareJobsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static void await(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void twitterSignsInThroughTheDialogAndPostsTheMessage() throws Exception {
        List<String> statuses = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
            String reply = "{}";
            if (path.endsWith("oauth/request_token")) {
                reply = "oauth_token=RT&oauth_token_secret=RS&oauth_callback_confirmed=true";
            } else if (path.endsWith("oauth/access_token")) {
                reply = "oauth_token=AT&oauth_token_secret=AS&user_id=1&screen_name=ana";
            } else if (path.endsWith("verify_credentials.json")) {
                reply = "{\"id\":1,\"name\":\"Ana\",\"screen_name\":\"ana\"}";
            } else if (path.endsWith("statuses/update.json")) {
                statuses.add(URLDecoder.decode(body, "UTF-8"));
                reply = "{\"id\":7,\"text\":\"x\",\"user\":{\"id\":1,\"name\":\"Ana\"}}";
            }
            byte[] bytes = reply.getBytes("UTF-8");
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
        String saved = TwitterManager.apiBaseUrl;
        TwitterManager.apiBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        try {
            TwitterActivityBlank share = Robolectric.buildActivity(TwitterActivityBlank.class,
                    new Intent(context, TwitterActivityBlank.class).putExtra("message", "hello")).setup().get();
            await(() -> ShadowDialog.getLatestDialog() instanceof TwitterDialog);
            TwitterDialog dialog = (TwitterDialog) ShadowDialog.getLatestDialog();
            assertTrue(shadowOf(dialog.webView).getLastLoadedUrl().endsWith("oauth/authorize?oauth_token=RT"));

            shadowOf(dialog.webView).getWebViewClient().shouldOverrideUrlLoading(dialog.webView,
                    "twitter://connect?oauth_token=RT&oauth_verifier=V1");
            await(() -> share.isFinishing());
            assertEquals(1, statuses.size());
            assertTrue(statuses.get(0).startsWith("status=hello&"));
            assertEquals("AT", context.getSharedPreferences("TwitterSession", 0).getString("auth_key", null));
        } finally {
            TwitterManager.apiBaseUrl = saved;
            server.stop(0);
        }
    }

    @Test
    public void facebookSignsInAndPostsToTheWall() throws Exception {
        Robolectric.buildActivity(FacebookActivityBlank.class,
                new Intent(context, FacebookActivityBlank.class).putExtra("message", "hello").putExtra("link", "http://x")).setup();
        await(() -> !Facebook.posts.isEmpty());
        assertEquals("hello", Facebook.posts.get(0).getString("message"));
        assertEquals("me/feed", Facebook.posts.get(0).getString("path"));
    }
}
