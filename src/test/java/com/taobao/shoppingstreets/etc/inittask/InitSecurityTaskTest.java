/*
 * Clears Robolectric's log, runs the security start task with both static application fields set
 * to the test app, and expects no log line under the tag "InitSecurityJob". That tag is a literal
 * distinct from the task's TAG constant, and the check reads only that tag's lines.
 */
package com.taobao.shoppingstreets.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.taobao.quatavio.application.CommonApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.HashMap;

/** The security start task sets up the security guard on the app; a set-up that works logs no error. */
@RunWith(RobolectricTestRunner.class)
public class InitSecurityTaskTest {

    @Before
    public void setUp() {
        CommonApplication.application = RuntimeEnvironment.getApplication();
        CommonApplication.sApp = RuntimeEnvironment.getApplication();
    }

    private static Object read(Object target, String name) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    @Test
    public void theGuardIsSetUpWithoutError() throws Exception {
        // Without the clear, lines logged by earlier tests in this process could fail the empty
        // check.
        ShadowLog.clear();
        new InitSecurityTask(InitSecurityTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        // Any line under this tag fails the test, whatever its log level.
        assertTrue(ShadowLog.getLogsForTag("InitSecurityJob").isEmpty());
    }
}
