package com.valrenix.form;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import com.valrenix.allview.selfcare.R;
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
public class HtmlScreenTest {

    @After
    public void forgetApp() throws Exception {
        TestMidlet.forget();
    }

    @Test
    public void thePageLoadsAndItsLinksOpenScreensOrGoOutside() {
        Intent start = new Intent().setType("U").putExtra("TEXT", "Help").putExtra("PAGE", "http://example.com/help.html");
        AppFormHtml html = Robolectric.buildActivity(AppFormHtml.class, start).setup().get();
        WebView page = html.findViewById(R.id.webview);
        assertEquals("http://example.com/help.html", shadowOf(page).getLastLoadedUrl());

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://example.com/screen-welcome");
        Intent opened = shadowOf(TestMidlet.getInstance()).getNextStartedActivity();
        assertEquals(WelcomeForm.class.getName(), opened.getComponent().getClassName());

        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://example.com/media/song.mp3");
        opened = shadowOf(TestMidlet.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("audio/mpeg", opened.getType());

        html.findViewById(R.id.web_home).performClick();
        assertEquals(StoreForm2.class.getName(), shadowOf(html).getNextStartedActivity().getComponent().getClassName());
    }
}
