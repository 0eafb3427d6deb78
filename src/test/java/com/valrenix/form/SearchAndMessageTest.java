package com.valrenix.form;

import static com.valrenix.form.LoginTest.await;
import static com.valrenix.form.LoginTest.installYoutube;
import static com.valrenix.form.LoginTest.login;
import static com.valrenix.form.LoginTest.next;
import static com.valrenix.form.LoginTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import com.valrenix.allview.selfcare.R;
import com.valrenix.main.ShadowDeviceInfo;
import com.valrenix.main.TestMidlet;
import com.valrenix.view.youtube.YoutubeView;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMidlet.class, shadows = ShadowDeviceInfo.class, instrumentedPackages = "com.valrenix.main.device")
public class SearchAndMessageTest {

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
        // With their icons, fetched from the server.
        await(() -> ((SearchResults) search.strings).getResult(0).getImage() != null);
        // An ampersand is part of the keyword, which no app's name holds.
        search.searchInput.setText("Q&A");
        search.searchButton.performClick();
        await(() -> !search.getController().isRunning() && search.resultList.getAdapter().getCount() == 0);
        search.searchInput.setText("tor");
        search.searchButton.performClick();
        await(() -> search.resultList.getAdapter().getCount() == 1);
        search.resultList.performItemClick(search.resultList.getChildAt(0), 0, 0);
        DetailForm2 detail = next(search, DetailForm2.class);
        await(() -> texts(detail.getWindow().getDecorView()).contains("torch|Torch Team|"));

        // A video found in the store: its download button plays it in the YouTube player.
        installYoutube(TestMidlet.getInstance());
        SearchForm videos = Robolectric.buildActivity(SearchForm.class).setup().get();
        videos.searchInput.setText("trailer");
        videos.searchButton.performClick();
        await(() -> !videos.getController().isRunning() && videos.resultList.getAdapter().getCount() == 1
                && videos.resultList.getChildAt(0) != null);
        videos.resultList.performItemClick(videos.resultList.getChildAt(0), 0, 0);
        DetailForm2 video = next(videos, DetailForm2.class);
        await(() -> texts(video.getWindow().getDecorView()).contains("trailer|Trailer Team|"));
        video.downButton.performClick();
        Intent player = shadowOf(video).getNextStartedActivity();
        assertEquals(YoutubeView.class.getName(), player.getComponent().getClassName());
        assertEquals("abc123", player.getStringExtra("id"));
    }

    @Test
    public void findHandsItsCriteriaToTheSearch() throws Exception {
        next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "vera", "first1"), StoreForm2.class);
        CategoryForm home = LoginTest.home();
        home.searchButton.performClick();
        FindForm find = next(home, FindForm.class);
        find.searchField.setText("o");
        // The edit dialog asks for the text again.
        find.editButton.performClick();
        assertEquals("o", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // A category picked from the list.
        View games = null;
        for (int i = 0; i < find.resultList.getChildCount(); i++) {
            games = texts(find.resultList.getChildAt(i)).equals("Games|") ? find.resultList.getChildAt(i) : games;
        }
        games.performClick();
        assertEquals("Games", find.categoryField.getText().toString().trim());
        find.searchButton.performClick();
        SearchForm2 search = next(find, SearchForm2.class);
        await(() -> texts(search.getWindow().getDecorView()).contains("Blocks|") && search.resultList.getAdapter().getCount() == 1);
    }

    @Test
    public void anEmptySearchIsRejectedQuietly() throws Exception {
        next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "tia", "first1"), StoreForm2.class);
        SearchForm search = Robolectric.buildActivity(SearchForm.class).setup().get();
        search.searchButton.performClick();
        // The server's "invalid parameters" is among the codes the app shows no message for.
        await(() -> ((SearchController) search.getController()).errorMessage != null && !search.getController().isRunning());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(0, search.resultList.getAdapter().getCount());
        search.backButton.performClick();
        next(search, StoreForm2.class);
    }

    @Test
    public void aMessageFromTheDetailIsListedInTheInboxAndAnswered() throws Exception {
        StoreForm2 store = next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "uma", "first1"), StoreForm2.class);
        await(() -> texts(store.getWindow().getDecorView()).contains("Notes|"));
        store.galleries[0].performItemClick(store.galleries[0].getChildAt(0), 0, 0);
        DetailForm2 detail = next(store, DetailForm2.class);
        await(() -> texts(detail.getWindow().getDecorView()).contains(" Team|"));
        detail.chatButton.performClick();
        MessagingForm composer = next(detail, MessagingForm.class);
        // An empty message is refused by the server, among the codes the app shows no message for.
        composer.sendButton.performClick();
        await(() -> ((MessagingFormController) composer.getController()).errorMessage != null && !composer.getController().isRunning());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        composer.messageInput.setText("Is it free?");
        composer.sendButton.performClick();
        await(() -> !composer.getController().isRunning());

        CategoryForm home = LoginTest.home();
        home.chatButton.performClick();
        MessageForm inbox = next(home, MessageForm.class);
        await(() -> texts(inbox.getWindow().getDecorView()).contains("From uma to support\nIs it free?"));
        await(() -> ((MessageList) inbox.data).getItem(0).getTag() instanceof Bitmap);
        // Its answer goes to the other party, as a reply to it.
        ((ViewGroup) inbox.listView.getChildAt(0)).getChildAt(2).performClick();
        MessagingForm reply = next(inbox, MessagingForm.class);
        assertEquals("N", reply.getIntent().getType());
        reply.messageInput.setText("Thanks");
        reply.sendButton.performClick();
        MessageForm again = Robolectric.buildActivity(MessageForm.class).setup().get();
        await(() -> texts(again.getWindow().getDecorView()).contains("From uma to support\nThanks"));
        // And a tap on a message opens it.
        again.listView.getChildAt(0).performClick();
        assertEquals("R", next(again, MessagingForm.class).getIntent().getType());
    }
}
