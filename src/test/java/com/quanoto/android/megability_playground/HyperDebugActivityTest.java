package com.quanoto.android.megability_playground;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/**
 * The hyper debug screen hands the bundled demo page to the navigator and closes itself at once.
 * (No screen of the app answers file:///android_asset URLs, so the navigator opens nothing here.)
 */
@RunWith(RobolectricTestRunner.class)
public class HyperDebugActivityTest {

    @Test
    public void handsOffAndFinishes() {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());

        HyperDebugActivity debug = Robolectric.buildActivity(HyperDebugActivity.class,
                new Intent(app, HyperDebugActivity.class)).setup().get();

        assertTrue(debug.isFinishing());
    }
}
