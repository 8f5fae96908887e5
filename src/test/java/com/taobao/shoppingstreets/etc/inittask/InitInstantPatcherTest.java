/*
 * Runs the hot-patch start task once under Robolectric, then asks a freshly created patcher for
 * the same app to apply a patch and expects false. Before each test, setUp points both static
 * application fields of CommonApplication at the Robolectric app, so code that reads either field
 * sees the test app.
 */
package com.taobao.shoppingstreets.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taobao.quatavio.application.CommonApplication;
import com.android.alibaba.ip.server.InstantPatcher;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.HashMap;

/** The hot-patch task looks for a downloaded patch on the app; with none there the app runs as built. */
@RunWith(RobolectricTestRunner.class)
public class InitInstantPatcherTest {

    @Before
    public void setUp() {
        CommonApplication.application = RuntimeEnvironment.getApplication();
        CommonApplication.sApp = RuntimeEnvironment.getApplication();
    }

    /**
     * Reads a field by reflection. getDeclaredField looks only at fields declared on the target's
     * own runtime class, so a field inherited from a superclass throws NoSuchFieldException.
     */
    private static Object read(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void withoutAPatchNothingIsApplied() throws Exception {
        new InitInstantPatcher(InitInstantPatcher.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        // The patcher is created here rather than taken from the task, so applyPatch reflects
        // whatever patch state the task left for the app, not an object the task held.
        assertEquals(false, InstantPatcher.create(RuntimeEnvironment.getApplication()).applyPatch());
    }
}
