/*
 * Runs the remote-log start task, then reads the TLogInitializer singleton. It checks the bucket
 * and service-id strings, the initialized flag, and that an uploader and a monitor were installed.
 * setUp first puts the test app into both static application fields.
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
import com.taobao.tao.log.TLogInitializer;

/** The log start task starts the remote log with its bucket, service and uploader. */
@RunWith(RobolectricTestRunner.class)
public class InitTlogTaskTest {

    @Before
    public void setUp() {
        CommonApplication.application = RuntimeEnvironment.getApplication();
        CommonApplication.sApp = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theRemoteLogIsStartedWithItsBucketAndUploader() {
        new InitTlogTask(InitTlogTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());

        TLogInitializer tlog = TLogInitializer.getInstance();
        // ossBucketName and accsServiceId are read as public fields, so they must equal the exact
        // strings the task sets.
        assertEquals("motu-debug-log", tlog.ossBucketName);
        assertEquals("ha-remote-debug", tlog.accsServiceId);
        assertTrue(tlog.isInited());
        // These are only non-null checks; which uploader and monitor classes the task chose is not
        // tested.
        assertNotNull(tlog.getLogUploader());
        assertNotNull(tlog.gettLogMonitor());
    }
}
