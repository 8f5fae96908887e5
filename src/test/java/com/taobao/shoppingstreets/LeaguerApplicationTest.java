/*
 * Starts LeaguerApplication through Robolectric's @Config and reads its log lines, to check that
 * its two start-up callbacks, attachBaseContext and then onCreate, each ran once.
 */
package com.taobao.shoppingstreets;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/** The member card module's own application starts: it attaches and is created, in that order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LeaguerApplication.class)
public class LeaguerApplicationTest {

    @Test
    public void itAttachesThenIsCreated() {
        assertEquals(LeaguerApplication.class, RuntimeEnvironment.getApplication().getClass());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LeaguerApplication");
        // Exactly two entries under this tag means neither callback logged twice and nothing else
        // logged under it.
        assertEquals(2, logs.size());
        assertEquals("attachBaseContext", logs.get(0).msg);
        assertEquals("onCreate", logs.get(1).msg);
    }
}
