package com.taobao.quatavio.atlas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.taobao.atlas.framework.Atlas;

import com.taobao.quatavio.application.CommonApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.BundleListener;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The bundle-container application: in the main process its start runs the container, which
 * registers the app's bundle listener and reports the framework up; only the app's own package
 * loads its bundles, and with no package check on board every bundle counts as whole.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AtlasApplicationTest.App.class)
public class AtlasApplicationTest {

    /** The container application under a host that, as the app's own application does, hands its context to the foundation first. */
    public static class App extends AtlasApplication {
        @Override
        public void attachBaseContext(Context base) {
            CommonApplication.application = base;
            super.attachBaseContext(base);
        }
    }

    @After
    public void tearDown() {
        for (BundleListener listener : Atlas.getInstance().getBundleListeners()) {
            Atlas.getInstance().removeBundleListener(listener);
        }
        AtlasApplication.isFrameworkStartUp = false;
        AtlasApplication.application1 = null;
        CommonApplication.application = null;
    }

    @Test
    public void theStartRunsTheContainer() {
        AtlasApplication app = (AtlasApplication) RuntimeEnvironment.getApplication();

        assertTrue(app.isBundleMode());
        assertTrue(AtlasApplication.isFrameworkStartUp);
        assertEquals(1, Atlas.getInstance().getBundleListeners().size());
        assertTrue(app.skipLoadBundles("com.example.other"));
        assertFalse(app.skipLoadBundles(app.getPackageName()));
        assertTrue(app.isBundleValid("com.example.other"));
        assertFalse(app.isLightPackage());
        assertNull(AtlasApplication.getBundleRecord());
    }
}
