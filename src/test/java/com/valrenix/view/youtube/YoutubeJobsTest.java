package com.valrenix.view.youtube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class YoutubeJobsTest {

    @Test
    public void shortLinkOpensTheViewerWhichPlaysAndSeeks() {
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        youtube.versionName = "18.0";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youtube);

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(YoutubeLauncher.startVideo(caller, new PlayerOptions(), "https://youtu.be/abc123?t=5"));
        Intent opened = shadowOf(caller).getNextStartedActivity();
        assertEquals(YoutubeView.class.getName(), opened.getComponent().getClassName());
        assertEquals("abc123", opened.getStringExtra("id"));

        YoutubeView view = Robolectric.buildActivity(YoutubeView.class, opened).setup().get();
        int playedMillis = view.player.getCurrentTimeMillis();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
        assertEquals(playedMillis + 5000, view.player.getCurrentTimeMillis());
    }
}
