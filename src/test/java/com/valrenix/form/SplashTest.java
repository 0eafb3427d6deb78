package com.valrenix.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.valrenix.form.html.AppFormHtml;
import com.valrenix.main.ShadowDeviceInfo;
import com.valrenix.main.TestMidlet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMidlet.class, shadows = ShadowDeviceInfo.class, instrumentedPackages = "com.valrenix.main.device")
public class SplashTest {

    @After
    public void forgetApp() throws Exception {
        TestMidlet.forget();
    }

    @Test
    public void theLogoOpensTheLinkItCarries() {
        Intent start = new Intent().putExtra("key_link", "http://example.com/offer");
        SplashForm splash = Robolectric.buildActivity(SplashForm.class, start).setup().get();
        // The logo and the banner show.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.logoView.getHeight() > 0 && splash.bannerView.getHeight() > 0);
        splash.logoView.performClick();
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://example.com/offer", opened.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutALinkTheBannerOpensThePage() {
        Intent start = new Intent().putExtra("VIEW", 1).putExtra("PAGE", "http://example.com/page");
        SplashForm splash = Robolectric.buildActivity(SplashForm.class, start).setup().get();
        splash.bannerView.performClick();
        Intent opened = shadowOf(splash).getNextStartedActivity();
        assertEquals(AppFormHtml.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://example.com/page", opened.getStringExtra("PAGE"));
    }
}
