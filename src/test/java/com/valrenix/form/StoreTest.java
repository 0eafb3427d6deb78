package com.valrenix.form;

import static com.valrenix.form.LoginTest.await;
import static com.valrenix.form.LoginTest.login;
import static com.valrenix.form.LoginTest.next;
import static com.valrenix.form.LoginTest.texts;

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
public class StoreTest {

    @After
    public void forgetApp() throws Exception {
        TestMidlet.forget();
    }

    @Test
    public void eachCategoryGalleryListsTheServersAssets() throws Exception {
        StoreForm2 store = next(login(Robolectric.buildActivity(WelcomeForm.class).setup().get(), "lea", "first1"), StoreForm2.class);
        // the assets of a category class are those of its categories
        await(() -> texts(store.getWindow().getDecorView()).contains("Apps|Show More|Notes|Torch|Radio|Games|Show More|Blocks|"));
    }
}
