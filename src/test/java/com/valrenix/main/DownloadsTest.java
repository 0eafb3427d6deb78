package com.valrenix.main;

import static org.junit.Assert.assertEquals;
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
    public void theViewerDownloadsThePictureAndShowsItInADialog() throws Exception {
        ViewerActivity.mediaUrl = "http://" + TestMidlet.server.host() + "/icons/101.png";
        Robolectric.buildActivity(ViewerActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown.isShowing());
        ImageView picture = (ImageView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(48, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
    }
}
