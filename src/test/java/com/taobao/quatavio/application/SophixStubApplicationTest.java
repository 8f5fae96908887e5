/*
 * Checks, with the hot-fix stub as the Robolectric application, that start-up stores the instance
 * in a static field, leaves a marker file in the cache directory and initialises the patch manager
 * with the installed version name. The patch manager is a singleton and the stub keeps a static
 * reference, so teardown resets both for each test.
 */
package com.taobao.quatavio.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageInfo;

import com.taobao.sophix.SophixManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * The hot-fix entry application: outside the ":init" process it leaves the main-process marker
 * file and sets the patch manager up with the app's version.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = SophixStubApplication.class)
public class SophixStubApplicationTest {

    @After
    public void tearDown() {
        SophixManager manager = SophixManager.getInstance();
        // The singleton lives beyond one test, so its listener, initialised flag and context are
        // cleared by reflection. Without this, a later test would find the manager already set up.
        ReflectionHelpers.setField(SophixManager.class, manager, "listener", null);
        ReflectionHelpers.setField(SophixManager.class, manager, "initialized", false);
        ReflectionHelpers.setField(SophixManager.class, manager, "context", null);
        // Cleared so that the assertSame in a later test checks the instance created for that
        // test, not one left over.
        SophixStubApplication.application1 = null;
    }

    @Test
    public void leavesTheMarkerAndSetsThePatchManagerUp() throws Exception {
        SophixStubApplication app = (SophixStubApplication) RuntimeEnvironment.getApplication();
        // Robolectric creates the application before the test body runs, so its start-up has
        // already stored it here.
        assertSame(app, SophixStubApplication.application1);
        assertTrue(app.existTempFile(app));
        // Checks both the application's own check and the file on disk under its exact name, so a
        // rename on either side fails the test.
        assertTrue(new File(app.getCacheDir(), "shoppingmainprogress.note").exists());

        SophixManager manager = SophixManager.getInstance();
        assertTrue(manager.isInitialized());
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        // The version name comes from the package manager. It must equal the manager's private
        // appVersion field, which is read by reflection.
        assertEquals(info.versionName, (String) ReflectionHelpers.getField(manager, "appVersion"));
    }
}
