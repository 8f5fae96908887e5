/*
 * Robolectric starts SophixStubApplication as the test's application, which sets up the
 * SophixManager singleton. The test checks that setup and that the stored appVersion equals the
 * package's versionName. It then fires the manager's registered listener with two codes. Code 1
 * must not reach the app's callback; code 12 must reach it exactly once.
 */
package com.taobao.quatavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;

import com.taobao.sophix.listener.PatchLoadStatusListener;
import com.taobao.sophix.SophixManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicInteger;

/** The hot-fix stub application sets the patch manager up with the app's version; a patch that needs a restart tells the app's listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = SophixStubApplication.class)
public class SophixStubApplicationTest {

    /**
     * SophixManager is a process-wide singleton, so its listener, initialized flag and context are
     * cleared for later tests.
     */
    @After
    public void tearDown() {
        SophixStubApplication.setPatchLoadCallback(null);
        SophixManager manager = SophixManager.getInstance();
        ReflectionHelpers.setField(SophixManager.class, manager, "listener", null);
        ReflectionHelpers.setField(SophixManager.class, manager, "initialized", false);
        ReflectionHelpers.setField(SophixManager.class, manager, "context", null);
    }

    @Test
    public void aPatchNeedingARestartTellsTheApp() throws Exception {
        SophixManager manager = SophixManager.getInstance();
        // Already true at test start, because setup happens while the application is created.
        assertTrue(manager.isInitialized());
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
        assertEquals(info.versionName, (String) ReflectionHelpers.getField(manager, "appVersion"));

        AtomicInteger restarts = new AtomicInteger();
        // Each restart request increments the counter.
        SophixStubApplication.setPatchLoadCallback(restarts::incrementAndGet);
        PatchLoadStatusListener listener = ReflectionHelpers.getField(manager, "listener");
        // Code 1 is the third argument's "loaded" case and must leave the counter at 0.
        listener.onLoad(0, 1, "loaded", 2);
        assertEquals(0, restarts.get());
        // Code 12 must call the callback, taking the count from 0 to 1.
        listener.onLoad(0, 12, "preloaded", 3);
        assertEquals(1, restarts.get());
    }
}
