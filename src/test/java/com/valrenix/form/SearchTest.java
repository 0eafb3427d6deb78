package com.valrenix.form;

import static com.valrenix.form.LoginTest.await;
import static com.valrenix.form.LoginTest.login;
import static com.valrenix.form.LoginTest.next;
import static com.valrenix.form.LoginTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.valrenix.allview.selfcare.R;
import com.valrenix.main.ShadowDeviceInfo;
import com.valrenix.main.TestMidlet;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMidlet.class, shadows = ShadowDeviceInfo.class, instrumentedPackages = "com.valrenix.main.device")
public class SearchTest {

    @After
    public void forgetApp() throws Exception {
        TestMidlet.forget();
    }

    @Test
    public void aKeywordSearchListsTheMatchingAppsAndAPickOpensItsDetail() throws Exception {
        StoreForm2 store = next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "sam", "first1"), StoreForm2.class);
        shadowOf(store).clickMenuItem(R.id.menu_search);
        SearchForm2 search = next(store, SearchForm2.class);
        search.searchInput.setText("o");
        search.searchButton.performClick();
        await(() -> texts(search.getWindow().getDecorView()).contains("Notes|") && search.resultList.getAdapter().getCount() == 4);
        // with their icons, fetched from the server
        await(() -> ((SearchResults) search.strings).getResult(0).getImage() != null);
        search.searchInput.setText("tor");
        search.searchButton.performClick();
        await(() -> search.resultList.getAdapter().getCount() == 1);
        search.resultList.performItemClick(search.resultList.getChildAt(0), 0, 0);
        DetailForm2 detail = next(search, DetailForm2.class);
        await(() -> texts(detail.getWindow().getDecorView()).contains("torch|Stand-in author|"));
    }

    @Test
    public void anEmptySearchIsRejectedQuietly() throws Exception {
        next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "tia", "first1"), StoreForm2.class);
        SearchForm search = Robolectric.buildActivity(SearchForm.class).setup().get();
        search.searchButton.performClick();
        // the server's "invalid parameters" is among the codes the app shows no message for
        await(() -> !search.getController().isRunning());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, search.resultList.getAdapter().getCount());
    }
}
