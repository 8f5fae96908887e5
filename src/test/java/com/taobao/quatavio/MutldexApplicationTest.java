/*
 * Calls MutldexApplication.onCreate twice against the process list set on the shadow
 * ActivityManager. With only the ":init" entry, which has this pid, ForeService is started and
 * isMainProcessALive stays false. After an entry named com.taobao.quatavio with another pid is
 * added, no service starts and the flag turns true. tearDown resets both statics because they
 * outlive the test.
 */
package com.taobao.quatavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.taobao.quatavio.utils.ForeService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** In the ":init" process the application starts the keep-alive service, unless the main process already runs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MutldexApplication.class)
public class MutldexApplicationTest {

    @After
    public void tearDown() {
        MutldexApplication.packageName = null;
        MutldexApplication.isMainProcessALive = false;
    }

    /**
     * Builds the entry the shadow ActivityManager reports; only the process name and pid are
     * filled in.
     */
    private static ActivityManager.RunningAppProcessInfo process(String name, int pid) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = name;
        info.pid = pid;
        return info;
    }

    @Test
    public void theInitProcessStartsTheServiceWhenTheMainProcessIsGone() {
        MutldexApplication app = (MutldexApplication) RuntimeEnvironment.getApplication();
        // The static packageName is set before onCreate runs and reset in tearDown, since it stays
        // set across tests.
        MutldexApplication.packageName = app.getPackageName();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        // Using myPid gives the ":init" name to the process running the test.
        processes.add(process(app.getPackageName() + ":init", android.os.Process.myPid()));
        shadowOf(am).setProcesses(processes);

        // onCreate is called directly here, after the process list is in place.
        app.onCreate();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ForeService.class.getName(), started.getComponent().getClassName());
        assertFalse(MutldexApplication.isMainProcessALive);

        // pid + 1 makes the main-process entry a different process from the one running the test.
        processes.add(process("com.taobao.quatavio", android.os.Process.myPid() + 1));
        shadowOf(am).setProcesses(processes);
        app.onCreate();
        // The first started service was already taken above, so null means the second onCreate
        // started nothing.
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(MutldexApplication.isMainProcessALive);
    }
}
