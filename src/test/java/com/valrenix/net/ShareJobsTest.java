package com.valrenix.net;

import static com.valrenix.form.LoginTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import com.facebook.android.Facebook;
import java.util.List;
import java.net.HttpURLConnection;
import java.net.URL;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.valrenix.main.ShadowDeviceInfo;
import com.valrenix.main.TestMidlet;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMidlet.class, shadows = ShadowDeviceInfo.class, instrumentedPackages = "com.valrenix.main.device")
public class ShareJobsTest {

    @After
    public void forgetApp() throws Exception {
        TestMidlet.forget();
    }

    private final Context context = RuntimeEnvironment.getApplication();

    // Shares the message on Twitter, signing in through the authorization dialog.
    private static TwitterActivityBlank tweet(Context context, String message) throws Exception {
        TwitterActivityBlank share = Robolectric.buildActivity(TwitterActivityBlank.class,
                new Intent(context, TwitterActivityBlank.class).putExtra("message", message)).setup().get();
        await(() -> ShadowDialog.getLatestDialog() instanceof TwitterDialog && ShadowDialog.getLatestDialog().isShowing());
        TwitterDialog dialog = (TwitterDialog) ShadowDialog.getLatestDialog();
        // The authorization page of the API, whose answer sends the web view on to the callback.
        String authorize = shadowOf(dialog.webView).getLastLoadedUrl();
        assertTrue(authorize.startsWith(TwitterManager.apiBaseUrl + "oauth/authorize?oauth_token=RT"));
        HttpURLConnection page = (HttpURLConnection) new URL(authorize).openConnection();
        page.setInstanceFollowRedirects(false);
        shadowOf(dialog.webView).getWebViewClient().shouldOverrideUrlLoading(dialog.webView, page.getHeaderField("Location"));
        await(() -> share.isFinishing());
        return share;
    }

    @Test
    public void twitterSignsInThroughTheDialogAndPostsTheMessageOnce() throws Exception {
        tweet(context, "hello");
        assertEquals(List.of("hello"), TestMidlet.server.tweets.get("member"));
        assertTrue(context.getSharedPreferences("TwitterSession", 0).getString("auth_key", "").startsWith("AT"));
        // Signed in again, the same message is a duplicate.
        context.getSharedPreferences("TwitterSession", 0).edit().clear().commit();
        tweet(context, "hello");
        assertEquals(1, TestMidlet.server.tweets.get("member").size());
        assertEquals(LocalizedMessages.getPostDuplicateMessage(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void facebookSignsInAndPostsToTheWall() throws Exception {
        Robolectric.buildActivity(FacebookActivityBlank.class,
                new Intent(context, FacebookActivityBlank.class).putExtra("message", "hello").putExtra("link", "http://x")).setup();
        await(() -> !Facebook.posts.isEmpty());
        assertEquals("hello", Facebook.posts.get(0).getString("message"));
        assertEquals("me/feed", Facebook.posts.get(0).getString("path"));
        assertEquals(FacebookMessages.getLoginSuccess(), ShadowToast.getTextOfLatestToast());
        // Signed in, the next share posts at once.
        Robolectric.buildActivity(FacebookActivityBlank.class,
                new Intent(context, FacebookActivityBlank.class).putExtra("message", "again")).setup();
        assertEquals(2, Facebook.posts.size());
        assertEquals(FacebookMessages.getPostSuccess(), ShadowToast.getTextOfLatestToast());
    }
}
