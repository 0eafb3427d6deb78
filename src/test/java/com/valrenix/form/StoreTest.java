package com.valrenix.form;

import static com.valrenix.form.LoginTest.await;
import static com.valrenix.form.LoginTest.first;
import static com.valrenix.form.LoginTest.login;
import static com.valrenix.form.LoginTest.next;
import static com.valrenix.form.LoginTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Rect;
import android.os.Environment;
import android.widget.BaseAdapter;
import android.widget.ScrollView;
import android.widget.TextView;
import android.webkit.WebView;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import com.paypal.android.MEP.PayPal;
import com.paypal.android.MEP.PayPalActivity;
import com.valrenix.main.Midlet;
import com.valrenix.allview.selfcare.R;
import com.valrenix.form.html.AppFormHtml;
import com.valrenix.gui.listview.LeftGallery;
import com.valrenix.net.FacebookActivityBlank;
import com.valrenix.net.TwitterActivityBlank;
import com.valrenix.main.ShadowDeviceInfo;
import com.valrenix.main.TestMidlet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMidlet.class, shadows = ShadowDeviceInfo.class, instrumentedPackages = "com.valrenix.main.device")
public class StoreTest {

    @After
    public void forgetApp() throws Exception {
        TestMidlet.forget();
    }

    @Test
    public void eachCategoryGalleryListsTheServersAssets() throws Exception {
        StoreForm2 store = next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "lea", "first1"), StoreForm2.class);
        // The assets of a category class are those of its categories.
        await(() -> texts(store.getWindow().getDecorView()).contains("Apps|Show More|Notes|Torch|Radio|Quiz|")
                && texts(store.getWindow().getDecorView()).contains("Games|Show More|Blocks|"));
        // One under another, each gallery shows its first item whole once scrolled to.
        for (LeftGallery gallery : store.galleries) {
            gallery.requestRectangleOnScreen(new Rect(0, 0, gallery.getWidth(), gallery.getHeight()), true);
            Rect seen = new Rect();
            assertTrue(gallery.getFirstVisiblePosition() == 0 && gallery.getChildAt(0).getGlobalVisibleRect(seen)
                    && seen.width() == gallery.getChildAt(0).getWidth());
        }
        // And the featured gallery shows their icons, fetched from the server.
        await(() -> ((ItemRepository) store.store).getItem(0) != null && ((ItemRepository) store.store).getItem(0).getImageData().length > 0);
    }

    @Test
    public void aCategoryRowShowsItsGalleryWithTheNamesWhole() throws Exception {
        StoreForm2 store = next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "lia", "first1"), StoreForm2.class);
        await(() -> texts(store.getWindow().getDecorView()).contains("Notes|"));
        // The rows: Show All, Apps, Tools, Music, Games, Puzzle.
        LoginTest.tap(store, store.listView.getChildAt(2));
        await(() -> texts(store.listContainer).contains("Tools|Show Less|Notes|Torch|"));
        View item = store.galleries[0].getChildAt(0);
        TextView name = item.findViewById(R.id.listing_name);
        assertTrue(name.getBottom() <= item.getHeight() && name.getHeight() >= name.getLineHeight());
    }

    @Test
    @Config(qualifiers = "w360dp-h760dp")
    public void aPickOpensItsDetailWithSharesAndChat() throws Exception {
        StoreForm2 store = next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "max", "first1"), StoreForm2.class);
        await(() -> texts(store.getWindow().getDecorView()).contains("Notes|"));
        LeftGallery apps = store.galleries[0];
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        DetailForm2 detail = next(store, DetailForm2.class);
        // The listing of the picked asset, from the server.
        await(() -> texts(detail.getWindow().getDecorView()).contains("notes|Notes Team|"));
        assertEquals("Short notes, kept on the phone", detail.descrView.getText().toString());
        // Its screenshot, fetched from the URL the server lists.
        Listing listing = ((DetailConfig) detail.presenter).getDetail();
        await(() -> listing.getItemCount() == 1 && listing.getItem(0).image instanceof Bitmap);
        assertEquals(1, detail.gallery.getAdapter().getCount());
        // All of it within reach on a phone's screen.
        ScrollView page = (ScrollView) ((ViewGroup) detail.findViewById(android.R.id.content)).getChildAt(0);
        page.scrollTo(0, page.getChildAt(0).getHeight());
        assertTrue(detail.itemIconView.getLocalVisibleRect(new Rect()) && page.getScrollY() > 0);

        // The shares hand the asset to the Facebook and Twitter screens.
        detail.facebookButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent shared = shadowOf(detail).getNextStartedActivity();
        assertEquals(FacebookActivityBlank.class.getName(), shared.getComponent().getClassName());
        assertEquals("I like Notes Team - notes", shared.getStringExtra("message"));
        detail.twitterButton.performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TwitterActivityBlank.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Chat opens the composer, addressed to the asset's contact.
        detail.chatButton.performClick();
        assertEquals("I", next(detail, MessagingForm.class).getIntent().getType());
        assertEquals("support", TestMidlet.getInstance().getStorage().get(DetailConfig.msgReceiver));
    }

    @Test
    public void theCategoryHomeListsPromotedAndRecommendedAppsPagesOnAndAPickOpensItsDetail() throws Exception {
        next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "olga", "first1"), StoreForm2.class);
        CategoryForm home = LoginTest.home();
        // The first page of the assets in the list, the featured ones in the gallery.
        await(() -> ((BaseAdapter) home.categoryList.getTag()).getCount() == 10 && home.categoryGallery.getAdapter().getCount() == 2
                && texts(home.getWindow().getDecorView()).contains("Notes|"));
        // The "more" row at its end loads the next page (once the first page is done).
        await(() -> !home.getController().isRunning());
        int more = home.categoryList.getAdapter().getCount() - 1;
        home.categoryList.performItemClick(home.categoryList.getChildAt(more), more, more);
        await(() -> ((BaseAdapter) home.categoryList.getTag()).getCount() == 11);

        home.categoryList.performItemClick(home.categoryList.getChildAt(0), 0, 0);
        DetailForm2 detail = next(home, DetailForm2.class);
        await(() -> texts(detail.getWindow().getDecorView()).contains(" Team|"));
        // Exit reopens the home outside the recent screens and closes the rest.
        home.exitButton.performClick();
        assertEquals(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, shadowOf(home).getNextStartedActivity().getFlags());
        assertTrue(home.isFinishing());
    }

    @Test
    public void aZipFromTheDetailIsUnpackedAndOpenedUnderItsNotification() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StoreForm2 store = next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "gus", "first1"), StoreForm2.class);
        await(() -> texts(store.getWindow().getDecorView()).contains("Games|Show More|Blocks|Trailer|Guide|"));
        store.galleries[1].performItemClick(store.galleries[1].getChildAt(2), 2, 2);
        DetailForm2 detail = next(store, DetailForm2.class);
        await(() -> texts(detail.getWindow().getDecorView()).contains("guide|Guide Team|"));
        LoginTest.tap(detail, detail.downButton);
        Midlet app = TestMidlet.getInstance();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertTrue(Files.readString(new File(Environment.getExternalStorageDirectory(), "guide/readme.txt").toPath()).startsWith("How to use the store"));
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
        assertEquals("application/zip", shadowOf(app).getNextStartedActivity().getType());
    }

    // The app as it starts with the first commit's switch Midlet.isOfflineMode on.
    public static class OfflineMidlet extends TestMidlet {
        static {
            Midlet.isOfflineMode = true;
        }
    }

    @Test
    @Config(application = OfflineMidlet.class)
    public void aPaidAppIsBoughtWithPayPalOnceACheckoutCompletes() throws Exception {
        try {
            StoreForm2 store = next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "una", "first1"), StoreForm2.class);
            await(() -> texts(store.getWindow().getDecorView()).contains("Radio|"));
            store.galleries[0].performItemClick(store.galleries[0].getChildAt(2), 2, 2);
            DetailForm2 detail = next(store, DetailForm2.class);
            await(() -> texts(detail.getWindow().getDecorView()).contains("radio|Radio Team|") && detail.findViewById(R.id.detail_pay).isShown());
            View pay = ((ViewGroup) ((ViewGroup) detail.findViewById(R.id.detail_pay)).getChildAt(0)).getChildAt(0);
            assertEquals("canceled", checkout(detail, pay));
            PayPal.approveNextCheckoutForTest("PK-1");
            assertEquals("completed", checkout(detail, pay));
            await(() -> detail.downButton.isShown());
        } finally {
            Midlet.isOfflineMode = false;
        }
    }

    // A touch on the PayPal button, the checkout it opens, and the status the server keeps.
    private static String checkout(DetailForm2 detail, View pay) throws Exception {
        pay.performClick();
        Intent[] checkout = new Intent[1];
        await(() -> {
            for (ShadowActivity.IntentForResult next; checkout[0] == null && (next = shadowOf(detail).getNextStartedActivityForResult()) != null; ) {
                checkout[0] = PayPalActivity.class.getName().equals(next.intent.getComponent().getClassName()) ? next.intent : null;
            }
            return checkout[0] != null;
        });
        Intent request = checkout[0];
        PayPalActivity paypal = Robolectric.buildActivity(PayPalActivity.class, request).setup().get();
        shadowOf(detail).receiveResult(request, shadowOf(paypal).getResultCode(), shadowOf(paypal).getResultIntent());
        String[] purchase = TestMidlet.server.purchases.get(((DetailConfig) detail.presenter).getTitle());
        await(() -> !"pending".equals(purchase[2]));
        return purchase[2];
    }

    @Test
    public void backFromTrafficTheHomeShowsItsListsAndAccountOpensTheWelcomeScreenOnce() throws Exception {
        next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "tom", "first1"), StoreForm2.class);
        TrafficForm traffic = Robolectric.buildActivity(TrafficForm.class).setup().get();
        traffic.closeButton.performClick();
        CategoryForm home = next(traffic, CategoryForm.class);
        await(() -> ((BaseAdapter) home.categoryList.getTag()).getCount() == 10 && home.categoryGallery.getAdapter().getCount() == 2);
        while (shadowOf(TestMidlet.getInstance()).getNextStartedActivity() != null) {
            // The screens opened before.
        }
        home.accountButton.performClick();
        next(home, WelcomeForm.class);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNull(shadowOf(TestMidlet.getInstance()).getNextStartedActivity());
    }

    @Test
    public void myAppsListsTheDownloadedAppsAndUpdatesOne() throws Exception {
        next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "rex", "first1"), StoreForm2.class);
        CategoryForm home = LoginTest.home();
        await(() -> ((BaseAdapter) home.categoryList.getTag()).getCount() == 10);
        home.categoryList.performItemClick(home.categoryList.getChildAt(1), 1, 1);
        DetailForm2 detail = next(home, DetailForm2.class);
        await(() -> texts(detail.getWindow().getDecorView()).contains("torch|Torch Team|"));
        detail.downButton.performClick();
        File got = new File(detail.getFilesDir(), "torch.apk");
        // The installer it opens once the file is complete.
        await(() -> got.length() > 0 && shadowOf(detail).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(detail).getNextStartedActivity().getType());
        assertTrue(got.delete());

        home.appsButton.performClick();
        AppsForm apps = next(home, AppsForm.class);
        await(() -> texts(apps.getWindow().getDecorView()).contains("Torch|"));
        // The update fetches the app's details and downloads it again.
        LoginTest.tap(apps, apps.updateButton);
        await(() -> got.length() > 0 && shadowOf(apps).peekNextStartedActivity() != null);
        shadowOf(apps).getNextStartedActivity();
        apps.listView.performItemClick(apps.listView.getChildAt(0), 0, 0);
        DetailForm2 again = next(apps, DetailForm2.class);
        await(() -> texts(again.getWindow().getDecorView()).contains("torch|Torch Team|"));
    }

    @Test
    public void anAppWithNoNewerVersionSaysSo() throws Exception {
        next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "vic", "first1"), StoreForm2.class);
        new URL("http://" + TestMidlet.server.host() + "/download/" + TestMidlet.getInstance().getCode() + "/notes.apk").openStream().close();
        AppsForm apps = Robolectric.buildActivity(AppsForm.class).setup().get();
        await(() -> texts(apps.getWindow().getDecorView()).contains("Notes|"));
        apps.updateButton.performClick();
        assertEquals("Momentan, nu exista nici o actualizare pentru aplicatie.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void theMenuLeadsToConfigSearchTheInboxPageAndExit() throws Exception {
        ActivityController<StoreForm2> first = Robolectric.buildActivity(StoreForm2.class).setup();
        StoreForm2 store = first.get();
        shadowOf(store).clickMenuItem(R.id.menu_config);
        next(store, ConfigForm.class);
        shadowOf(store).clickMenuItem(R.id.menu_search);
        assertEquals("N", next(store, SearchForm2.class).getIntent().getType());
        first.destroy();
        StoreForm2 member = next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "quin", "first1"), StoreForm2.class);
        shadowOf(member).clickMenuItem(R.id.menu_inbox);
        // The inbox is the page of the server's category module, and it loads.
        AppFormHtml inbox = next(member, AppFormHtml.class);
        String page = inbox.getIntent().getStringExtra("PAGE");
        assertTrue(page.contains("/pages/offers.html?module=offers&client_id="));
        assertEquals(200, ((HttpURLConnection) new URL(page).openConnection()).getResponseCode());
        // Its store link opens the store with its galleries (this one labels the items by their ids).
        WebView web = inbox.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://" + TestMidlet.server.host() + "/screen-store");
        StoreForm linked = Robolectric.buildActivity(StoreForm.class, shadowOf(TestMidlet.getInstance()).getNextStartedActivity()).setup().get();
        await(() -> texts(linked.listContainer).contains("Apps|Show More|101|102|"));
        shadowOf(member).clickMenuItem(R.id.menu_exit);
        assertEquals(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, shadowOf(member).getNextStartedActivity().getFlags());
        assertTrue(member.isFinishing());
    }

    @Test
    public void showMoreDrillsDownToTheCategoriesOfAClass() throws Exception {
        StoreForm2 store = next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "pia", "first1"), StoreForm2.class);
        await(() -> texts(store.getWindow().getDecorView()).contains("Blocks|"));
        first(store.getWindow().getDecorView(), TextView.class, "Show More").performClick();
        await(() -> texts(store.getWindow().getDecorView()).contains("Tools|Show Less|Notes|Torch|Music|Show Less|Radio|"));
    }
}
