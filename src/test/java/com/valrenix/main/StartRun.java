package com.valrenix.main;

import com.valrenix.form.SplashForm;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test (CI skips it): starts the program as a user would, the real Midlet with its manifest
 * and resources, from the launcher. The device check is in force, so on this machine the program
 * ends there, as on any device that the check refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRun {

    @Test
    public void start() {
        Robolectric.buildActivity(SplashForm.class).setup();
    }
}
