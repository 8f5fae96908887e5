/*
 * Runs InitJulangTask twice with an empty map. The first run has no activity recorded in
 * ActivityHelper; the second has a Robolectric activity set as current. tearDown clears the
 * recorded activity so it does not outlive the test.
 */
package com.taobao.quatavio.etc.inittask;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Application;

import com.taobao.quatavio.helper.ActivityHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The scene-restore task runs with or without a screen in front and leaves that screen as it is. */
@RunWith(RobolectricTestRunner.class)
public class InitJulangTaskTest {

    @After
    public void tearDown() {
        ActivityHelper.updateActivity(null);
    }

    @Test
    public void runsWithAndWithoutATopScreen() {
        Application app = RuntimeEnvironment.getApplication();
        InitJulangTask task = new InitJulangTask(InitJulangTask.TAG);
        // The first run has no current activity, and the test only goes on if this call does not
        // throw.
        task.run(app, new HashMap<String, Object>());

        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityHelper.updateActivity(screen);
        task.run(app, new HashMap<String, Object>());
        // The second run must not finish the current activity.
        assertFalse(screen.isFinishing());
    }
}
