package com.valrenix.form;

import static com.valrenix.form.LoginTest.await;
import static com.valrenix.form.LoginTest.login;
import static com.valrenix.form.LoginTest.next;
import static com.valrenix.form.LoginTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import java.io.File;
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
import org.robolectric.shadows.ShadowAlertDialog;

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
        // the assets of a category class are those of its categories
        await(() -> texts(store.getWindow().getDecorView()).contains("Apps|Show More|Notes|Torch|Radio|Quiz|")
                && texts(store.getWindow().getDecorView()).contains("Games|Show More|Blocks|"));
        // and the featured gallery shows their icons, fetched from the server
        await(() -> ((ItemRepository) store.store).getItem(0) != null && ((ItemRepository) store.store).getItem(0).getImageData().length > 0);
    }

    @Test
    public void aPickOpensItsDetailWithSharesAndChat() throws Exception {
        StoreForm2 store = next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "max", "first1"), StoreForm2.class);
        await(() -> texts(store.getWindow().getDecorView()).contains("Notes|"));
        LeftGallery apps = store.galleries[0];
        apps.performItemClick(apps.getChildAt(0), 0, 0);
        DetailForm2 detail = next(store, DetailForm2.class);
        // the listing of the picked asset, from the server
        await(() -> texts(detail.getWindow().getDecorView()).contains("notes|Notes Team|"));
        // its screenshot, fetched from the URL the server lists
        Listing listing = ((DetailConfig) detail.presenter).getDetail();
        await(() -> listing.getItemCount() == 1 && listing.getItem(0).image instanceof Bitmap);
        assertEquals(1, detail.gallery.getAdapter().getCount());

        // the shares hand the asset to the Facebook and Twitter screens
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

        // chat opens the composer, addressed to the asset's contact
        detail.chatButton.performClick();
        assertEquals("I", next(detail, MessagingForm.class).getIntent().getType());
        assertEquals("support", TestMidlet.getInstance().getStorage().get(DetailConfig.msgReceiver));
    }

    @Test
    public void theDetailDownloadsTheAsset() throws Exception {
        StoreForm2 store = next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "ned", "first1"), StoreForm2.class);
        await(() -> texts(store.getWindow().getDecorView()).contains("Notes|"));
        store.galleries[0].performItemClick(store.galleries[0].getChildAt(0), 0, 0);
        DetailForm2 detail = next(store, DetailForm2.class);
        await(() -> texts(detail.getWindow().getDecorView()).contains(" Team|"));
        detail.downButton.performClick();
        File got = new File(detail.getFilesDir(), "notes.apk");
        await(() -> got.length() > 0 && shadowOf(TestMidlet.getInstance()).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(TestMidlet.getInstance()).getNextStartedActivity().getType());
    }

    @Test
    public void theCategoryHomeListsPromotedAndRecommendedAppsPagesOnAndAPickOpensItsDetail() throws Exception {
        next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "olga", "first1"), StoreForm2.class);
        CategoryForm home = LoginTest.home();
        // the first page of the assets in the list, the featured ones in the gallery
        await(() -> ((BaseAdapter) home.CategoryDelegate.getTag()).getCount() == 10 && home.categoryGallery.getAdapter().getCount() == 2
                && texts(home.getWindow().getDecorView()).contains("Notes|"));
        // the "more" row at its end loads the next page (once the first page is done)
        await(() -> !home.getController().isRunning());
        int more = home.CategoryDelegate.getAdapter().getCount() - 1;
        home.CategoryDelegate.performItemClick(home.CategoryDelegate.getChildAt(more), more, more);
        await(() -> ((BaseAdapter) home.CategoryDelegate.getTag()).getCount() == 11);

        home.CategoryDelegate.performItemClick(home.CategoryDelegate.getChildAt(0), 0, 0);
        DetailForm2 detail = next(home, DetailForm2.class);
        await(() -> texts(detail.getWindow().getDecorView()).contains(" Team|"));
        // exit reopens the home outside the recent screens and closes the rest
        home.exitButton.performClick();
        assertEquals(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, shadowOf(home).getNextStartedActivity().getFlags());
        assertTrue(home.isFinishing());
    }

    @Test
    public void myAppsListsTheDownloadedAppsAndUpdatesOne() throws Exception {
        next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "rex", "first1"), StoreForm2.class);
        CategoryForm home = LoginTest.home();
        await(() -> ((BaseAdapter) home.CategoryDelegate.getTag()).getCount() == 10);
        home.CategoryDelegate.performItemClick(home.CategoryDelegate.getChildAt(1), 1, 1);
        DetailForm2 detail = next(home, DetailForm2.class);
        await(() -> texts(detail.getWindow().getDecorView()).contains("torch|Torch Team|"));
        detail.downButton.performClick();
        File got = new File(detail.getFilesDir(), "torch.apk");
        await(() -> got.length() > 0);
        assertTrue(got.delete());

        home.appsButton.performClick();
        AppsForm apps = next(home, AppsForm.class);
        await(() -> texts(apps.getWindow().getDecorView()).contains("Torch|"));
        // the update fetches the app's details and downloads it again
        apps.updateButton.performClick();
        await(() -> got.length() > 0);
        apps.listView.performItemClick(apps.listView.getChildAt(0), 0, 0);
        DetailForm2 again = next(apps, DetailForm2.class);
        await(() -> texts(again.getWindow().getDecorView()).contains("torch|Torch Team|"));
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
        // the inbox is the page of the server's category module
        assertTrue(next(member, AppFormHtml.class).getIntent().getStringExtra("PAGE").contains("/pages/offers.html"));
        shadowOf(member).clickMenuItem(R.id.menu_exit);
        assertEquals(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, shadowOf(member).getNextStartedActivity().getFlags());
        assertTrue(member.isFinishing());
    }

    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void showMoreDrillsDownToTheCategoriesOfAClass() throws Exception {
        StoreForm2 store = next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "pia", "first1"), StoreForm2.class);
        await(() -> texts(store.getWindow().getDecorView()).contains("Blocks|"));
        find(store.getWindow().getDecorView(), "Show More").performClick();
        await(() -> texts(store.getWindow().getDecorView()).contains("Tools|Show Less|Notes|Torch|Music|Show Less|Radio|"));
    }
}
