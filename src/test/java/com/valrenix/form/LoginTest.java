package com.valrenix.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.BaseAdapter;
import java.time.Duration;
import android.text.InputType;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.valrenix.allview.selfcare.R;
import com.valrenix.main.ShadowDeviceInfo;
import com.valrenix.main.TestMidlet;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestMidlet.class, shadows = ShadowDeviceInfo.class, instrumentedPackages = "com.valrenix.main.device")
public class LoginTest {

    @After
    public void forgetApp() throws Exception {
        TestMidlet.forget();
    }

    public static void await(BooleanSupplier done) throws InterruptedException {
        long until = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < until) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    public static String texts(View view) {
        StringBuilder shown = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            shown.append(((TextView) view).getText().toString().trim()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return shown.toString();
    }

    // The first view of this type in the tree, itself included (a text view with this text, when
    // one is given).
    static <T extends View> T first(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    // The YouTube app on the device, which the player needs.
    public static void installYoutube(android.content.Context context) {
        android.content.pm.PackageInfo youtube = new android.content.pm.PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        youtube.versionName = "18.0";
        shadowOf(context.getPackageManager()).installPackage(youtube);
    }

    static <T extends android.app.Activity> T next(android.app.Activity from, Class<T> type) throws Exception {
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    // The category home, once its lists have loaded (the loader fills them from its own thread).
    static CategoryForm home() throws InterruptedException {
        CategoryForm home = Robolectric.buildActivity(CategoryForm.class, new Intent().setType("R")).setup().get();
        await(() -> ((BaseAdapter) home.categoryList.getTag()).getCount() > 0 && home.categoryGallery.getAdapter().getCount() > 0);
        return home;
    }

    // A finger's tap on the middle of the view, delivered to its screen as a device delivers it,
    // once the user has scrolled the view into sight where the screen scrolls.
    static void tap(Activity screen, View view) {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    static WelcomeForm login(WelcomeForm welcome, String username, String password) {
        welcome.usernameField.setText(username);
        welcome.passwordField.setText(password);
        welcome.loginButton.performClick();
        return welcome;
    }

    // A request of another client to the stand-in server.
    static String post(String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://" + TestMidlet.server.host() + "/mobicents").openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes());
        return new String(c.getInputStream().readAllBytes());
    }

    @Test
    public void aNewUserSignsInAndReachesTheCategories() throws Exception {
        // From the launcher, through the store's account command.
        SplashForm splash = Robolectric.buildActivity(SplashForm.class).setup().get();
        StoreForm2 guest = next(splash, StoreForm2.class);
        shadowOf(guest).clickMenuItem(R.id.menu_account);
        WelcomeForm welcome = login(next(guest, WelcomeForm.class), "ana", "secret1");
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, welcome.passwordField.getInputType());

        StoreForm2 store = next(welcome, StoreForm2.class);
        await(() -> texts(store.getWindow().getDecorView()).contains("Puzzle|"));
        assertTrue(texts(store.getWindow().getDecorView()).contains("Apps|Tools|Music|Games|Puzzle|"));
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        post("op=register&u=bob&p=right1");

        WelcomeForm welcome = login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "bob", "wrong1");
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Invalid username or password", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    @Test
    public void aPasswordWithAnAmpersandAndAnEqualsSignSignsIn() throws Exception {
        post("op=register&u=omar&p=" + java.net.URLEncoder.encode("a&b=c1", "UTF-8"));

        next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "omar", "a&b=c1"), StoreForm2.class);
    }
}
