/*
 * Runs the UC core start task once inside a Robolectric app that lacks the UC core library, then
 * uses reflection to check that the WindVane global config got no core path. setUp fills both
 * static application fields of CommonApplication before the task runs, and read pulls a private
 * field out of any object by its declared name.
 */
package com.taobao.shoppingstreets.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taobao.quatavio.application.CommonApplication;
import android.taobao.windvane.config.GlobalConfig;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.HashMap;

/** The UC core task loads the UC core only when its library is there: without it no core path is set. */
@RunWith(RobolectricTestRunner.class)
public class InitUcCoreTaskTest {

    /**
     * Runs before each test, so every run of the task finds the Robolectric application in both
     * static fields.
     */
    @Before
    public void setUp() {
        CommonApplication.application = RuntimeEnvironment.getApplication();
        CommonApplication.sApp = RuntimeEnvironment.getApplication();
    }

    /**
     * Looks the field up only on the runtime class of target, not its superclasses, so a field
     * declared on a parent throws NoSuchFieldException; setAccessible lets a private field be
     * read.
     */
    private static Object read(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void withoutTheLibraryNoCoreIsLoaded() throws Exception {
        // The task gets a fresh, empty map as its second argument; nothing is passed to it through
        // that map.
        new InitUcCoreTask(InitUcCoreTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        // uc7ZPath stays null when no core path was set; it is read straight off the config
        // singleton because the field is private.
        assertNull(read(GlobalConfig.getInstance(), "uc7ZPath"));
    }
}
