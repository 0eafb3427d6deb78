package com.valrenix.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test (CI skips it): a try of the app behind the device check, against the stand-in
 * server (TestMidlet starts it and points cs.dat at it). Opens -Dtry.screen (a form's simple
 * name, the launcher by default), applies -Dtry.input ("view_id=text" types, "view_id" clicks,
 * comma-separated), follows the screens the app opens, and writes target/try/screen.png and
 * target/try/texts.txt for the screen it ends on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMidlet.class, shadows = ShadowDeviceInfo.class, instrumentedPackages = "com.valrenix.main.device")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TryRun {

    private static Activity follow(Activity shown) throws Exception {
        for (int waited = 0; waited < 8000; waited += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(shown).getNextStartedActivity();
            if (next != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                shown = Robolectric.buildActivity(type, next).setup().get();
                waited = 0;
            }
        }
        return shown;
    }

    @Test
    public void run() throws Exception {
        String screen = System.getProperty("try.screen", "SplashForm");
        Class<? extends Activity> type = Class.forName("com.valrenix.form." + screen).asSubclass(Activity.class);
        Activity shown = follow(Robolectric.buildActivity(type).setup().get());
        for (String input : System.getProperty("try.input", "").split(",")) {
            if (input.isBlank()) {
                continue;
            }
            String[] parts = input.split("=", 2);
            int id = shown.getResources().getIdentifier(parts[0].trim(), "id", shown.getPackageName());
            View view = shown.findViewById(id);
            if (parts.length > 1) {
                ((TextView) view).setText(parts[1]);
            } else {
                // An id no view has is a menu item.
                if (view == null) {
                    org.robolectric.Shadows.shadowOf(shown).clickMenuItem(id);
                } else {
                    view.performClick();
                }
                shown = follow(shown);
            }
        }
        View decor = shown.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(Math.max(1, decor.getWidth()), Math.max(1, decor.getHeight()), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(picture));
        Path out = Files.createDirectories(Path.of("target/try"));
        try (FileOutputStream png = new FileOutputStream(out.resolve("screen.png").toFile())) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        Files.writeString(out.resolve("texts.txt"), shown.getClass().getSimpleName() + "\n" + com.valrenix.form.LoginTest.texts(decor).replace("|", "\n"));
        System.out.println(Files.readString(out.resolve("texts.txt")));
    }
}
