/*
 * Runs the scene-reproduce init task on the application, then checks two effects through the
 * manager singleton. An activity built afterwards must become the manager's current activity.
 * Building a task from a view link with the app's scheme must create the password task where none
 * existed before.
 */
package com.quanoto.android.reproduce.event;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.quanoto.android.reproduce.MJSRConstants;
import com.quanoto.android.reproduce.MJSceneReproduceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

/**
 * The scene-reproduce start task: it follows the app's screens and installs the processors, so
 * that an opening link yields the clipboard-password task.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MJSceneReproduceInitEventTest {

    @Test
    public void followsScreensAndTurnsAnOpeningLinkIntoTasks() {
        MJSceneReproduceManager manager = MJSceneReproduceManager.getInstance();
        // Clearing first means the later null check depends only on tasks this test adds, not on
        // tasks left on the singleton.
        manager.removeTasks();

        new MJSceneReproduceInitEvent().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        // The activity is created after the init task runs, so the manager can only learn of it
        // through what the task set up.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(activity, manager.getCurrentActivity());

        assertNull(manager.getTask(MJSRConstants.TASK_NAME_PASSWORD));
        manager.buildTask(new Intent(Intent.ACTION_VIEW, Uri.parse("miaojie://open?url=miaojie%3A%2F%2Fhome")));
        assertNotNull(manager.getTask(MJSRConstants.TASK_NAME_PASSWORD));
        // Removes the built task so it does not stay on the singleton.
        manager.removeTasks();
    }
}
