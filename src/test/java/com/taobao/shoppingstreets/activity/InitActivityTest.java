package com.taobao.shoppingstreets.activity;

// Needs the manifest entries of InitActivity and GuidePageActivity and the layout activity_init.
// The screen is never destroyed here: its onDestroy ends the process (System.exit).

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.db.SharePreferenceHelper;
import com.taobao.quatavio.utils.MainProgressFileHelper;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The init screen waits for the main process's "finished" broadcast, then opens the guide page,
 * telling it to show the guide on a first run; it closes itself two seconds later. Its
 * {@code LoadDexTask} remembers the version as seen.
 */
@RunWith(RobolectricTestRunner.class)
public class InitActivityTest {

    @Test
    public void theFinishedBroadcastOpensTheGuidePage() {
        CommonApplication.isMainProcessALive = false;
        Application app = RuntimeEnvironment.getApplication();
        // a first run: no version seen yet
        SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove("last_version_code").commit();
        InitActivity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        app.sendBroadcast(new Intent(app.getPackageName() + ".action.finished"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra(GuidePageActivity.SHOW_GUIDE, false));

        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theLoadDexTaskRemembersThisVersionAsSeen() throws Exception {
        CommonApplication.isMainProcessALive = false;
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = SharePreferenceHelper.getInstance().getSharedPreferences();
        prefs.edit().remove("last_version_code").commit();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;

        Robolectric.buildActivity(InitActivity.class).setup();
        for (int i = 0; i < 300 && !prefs.contains("last_version_code"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(version == null ? "" : version, prefs.getString("last_version_code", null));
    }

    @Test
    public void aLiveMainProcessIsEnteredOnlyOnce() throws Exception {
        CommonApplication.isMainProcessALive = true;
        Application app = RuntimeEnvironment.getApplication();
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        SharePreferenceHelper.getInstance().getSharedPreferences().edit()
                .putString("last_version_code", version).commit();
        // The main process deletes the note as it starts, so LoadDexTask may not find the one it
        // wrote: the helper is pointed at a folder without it, whatever an earlier test left.
        Field path = MainProgressFileHelper.class.getDeclaredField("path");
        path.setAccessible(true);
        path.set(null, new File(app.getCacheDir(), "gone/shoppingmainprogress.note").getPath());

        InitActivity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        // LoadDexTask finishes, finds no temp file and checks again 500 ms later
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(10);
        }

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GuidePageActivity.class.getName(), next.getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        CommonApplication.isMainProcessALive = false;
        path.set(null, "");
    }
}
