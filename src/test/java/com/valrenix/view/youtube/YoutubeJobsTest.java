package com.valrenix.view.youtube;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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
    public void theViewerPlaysTheVideoAndSeeks() {
        com.valrenix.form.LoginTest.installYoutube(RuntimeEnvironment.getApplication());
        // What the launcher hands on for https://youtu.be/abc123 (SearchAndMessageTest opens it).
        YoutubeView view = Robolectric.buildActivity(YoutubeView.class,
                new Intent(RuntimeEnvironment.getApplication(), YoutubeView.class).putExtra("id", "abc123")).setup().get();
        int playedMillis = view.player.getCurrentTimeMillis();
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_FAST_FORWARD));
        assertEquals(playedMillis + 5000, view.player.getCurrentTimeMillis());
    }
}
