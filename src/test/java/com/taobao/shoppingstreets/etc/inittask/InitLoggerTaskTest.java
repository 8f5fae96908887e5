package com.taobao.shoppingstreets.etc.inittask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.quatavio.logger.Logger;
import com.taobao.quatavio.utils.LogUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.List;

/**
 * The logger start task sets the app's pretty logger: tag PRETTY, a framed message with neither
 * thread info nor caller lines, printed to the Android log.
 */
@RunWith(RobolectricTestRunner.class)
public class InitLoggerTaskTest {

    @After
    public void resetLogging() {
        LogUtil.setManualLogable(false);
    }

    @Test
    public void loggerPrintsAFramedMessageUnderThePrettyTag() {
        LogUtil.setManualLogable(true);
        new InitLoggerTask(InitLoggerTask.TAG).run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        ShadowLog.clear();

        Logger.e("parking %d failed", 7);

        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("PRETTY");
        assertEquals(3, items.size());
        assertTrue(items.get(1).msg.endsWith("parking 7 failed"));
        for (ShadowLog.LogItem item : items) {
            assertTrue(!item.msg.contains("Thread:"));
        }
    }
}
