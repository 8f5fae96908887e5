/*
 * Runs InitDeviceScoreTask and waits for AliHardwareInitializer to report hardware info, then
 * checks that its field c is positive. setUp points both static app fields of CommonApplication at
 * the Robolectric app first. The wait is bounded, so a task that never produces info fails the
 * test instead of hanging it.
 */
package com.taobao.shoppingstreets.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.taobao.quatavio.application.CommonApplication;
import com.ali.alihadeviceevaluator.AliHardwareInitializer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The device score task starts the hardware evaluator on its own thread and, half a second later, reads what the platform tells of the device. */
@RunWith(RobolectricTestRunner.class)
public class InitDeviceScoreTaskTest {

    @Before
    public void setUp() {
        CommonApplication.application = RuntimeEnvironment.getApplication();
        CommonApplication.sApp = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theEvaluatorIsStartedOnTheApp() throws Exception {
        new InitDeviceScoreTask(InitDeviceScoreTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        // The evaluator works on another thread, so the test polls at most 200 times at 10 ms
        // each, about two seconds, and leaves the loop as soon as info appears.
        for (int i = 0; i < 200 && AliHardwareInitializer.getHardwareInfo() == null; i++) {
            Thread.sleep(10);
        }
        // Fails when the two-second wait ran out with no info.
        assertNotNull(AliHardwareInitializer.getHardwareInfo());
        assertTrue(AliHardwareInitializer.getHardwareInfo().c > 0);
    }
}
