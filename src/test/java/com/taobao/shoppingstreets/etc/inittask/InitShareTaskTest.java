/*
 * Sets GlobalVar.isDebug to true, runs the share start task, and checks two results: the share
 * library's static Config.DEBUG is on, and two platform keys appear in PlatformConfig.values. Both
 * flags are global, so restore puts back the saved isDebug and resets Config.DEBUG to false after
 * each test.
 */
package com.taobao.shoppingstreets.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taobao.quatavio.application.CommonApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import com.taobao.quatavio.etc.GlobalVar;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;

import org.junit.After;

/** The share start task registers the share platforms' keys and follows the app's debug flag. */
@RunWith(RobolectricTestRunner.class)
public class InitShareTaskTest {

    private final boolean savedDebug = GlobalVar.isDebug;

    @Before
    public void setUp() {
        CommonApplication.application = RuntimeEnvironment.getApplication();
    }

    @After
    public void restore() {
        GlobalVar.isDebug = savedDebug;
        // Reset to false rather than to a saved value, so a run that began with Config.DEBUG true
        // still ends with it false.
        Config.DEBUG = false;
    }

    @Test
    public void thePlatformsAreRegisteredAndDebugFollowsTheApp() {
        // True is chosen because Config.DEBUG is false after each restore, so a passing check
        // shows that the task copied the app's flag.
        GlobalVar.isDebug = true;
        new InitShareTask(InitShareTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        assertTrue(Config.DEBUG);
        // values is a static map read by key, and get returns null for a key that was never
        // registered.
        assertNotNull(PlatformConfig.values.get("weixin.id"));
        assertNotNull(PlatformConfig.values.get("weixin.secret"));
    }
}
