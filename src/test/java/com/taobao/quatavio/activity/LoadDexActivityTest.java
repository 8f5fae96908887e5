package com.taobao.quatavio.activity;

// Needs the manifest entries for LoadDexActivity and FirstActivity and the layout view_notification_menu (content_view, cancel).

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.bytedance.boost_multidex.BoostMultiDex;
import com.taobao.quatavio.R;
import com.taobao.quatavio.db.SharePreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Executor;

/**
 * The start screen of the init process asks for the privacy consent first and opens nothing before it.
 * (The activity is never destroyed here: its onDestroy ends the process.)
 */
@RunWith(RobolectricTestRunner.class)
public class LoadDexActivityTest {

    @Test
    public void asksForPrivacyConsentBeforeStarting() {
        LoadDexActivity activity = Robolectric.buildActivity(LoadDexActivity.class).setup().get();

        View overlay = activity.findViewById(R.id.content_view);
        assertNotNull(overlay);
        assertTrue(overlay.isShown());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** On an old VM the first launch of a version runs MultiDexTask, which installs the dex files and then asks for the consent. */
    @Test
    public void multiDexTaskInstallsTheDexFilesBeforeTheConsent() {
        String vm = System.getProperty("java.vm.version");
        System.setProperty("java.vm.version", "1.6.0");
        ShadowPausedAsyncTask.overrideExecutor((Executor) Runnable::run);
        try {
            SharePreferenceHelper.getInstance().getSharedPreferences().edit().remove("last_version_code").commit();
            LoadDexActivity activity = Robolectric.buildActivity(LoadDexActivity.class).setup().get();
            ShadowLooper.idleMainLooper();

            assertTrue(BoostMultiDex.isInstalled());
            assertTrue(activity.findViewById(R.id.content_view).isShown());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            System.setProperty("java.vm.version", vm);
            ShadowPausedAsyncTask.reset();
            ReflectionHelpers.setStaticField(BoostMultiDex.class, "installed", false);
        }
    }
}
