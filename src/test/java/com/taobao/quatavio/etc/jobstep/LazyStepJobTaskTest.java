/*
 * Starts LazyStepJobTask and watches InitJobMap for the InitShareJob and InitDaoSessionJob marks,
 * polling every 50 ms. Right after start the share mark is absent. It must appear within 4
 * seconds, but no sooner than 2 seconds after start, while the database mark is still absent. The
 * database mark must then appear within a further 6 seconds, along with a DaoSession instance.
 * Marks and the two singletons are reset after the test, and the marks and DaoSession before it
 * too.
 */
package com.taobao.quatavio.etc.jobstep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.taobao.quatavio.db.DaoSession;
import com.taobao.quatavio.db.DatabaseHelper;
import com.taobao.quatavio.etc.initutils.InitJobMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The lazy start step sets sharing up two seconds after it starts and the database six seconds after. */
@RunWith(RobolectricTestRunner.class)
public class LazyStepJobTaskTest {

    @After
    public void tearDown() {
        InitJobMap.getInstance().remove("InitShareJob");
        InitJobMap.getInstance().remove("InitDaoSessionJob");
        ReflectionHelpers.setStaticField(DaoSession.class, "mInstance", null);
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "mInstance", null);
    }

    /**
     * Returns when the mark appears or the time runs out; callers assert afterwards, so a timeout
     * shows up as a failed equality check.
     */
    private static void waitFor(String key, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (InitJobMap.getInstance().get(key) == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
    }

    @Test
    public void sharingThenTheDatabaseAreSetUpLater() throws Exception {
        // Reset at the start as well, in case an earlier test left marks or a session behind.
        InitJobMap.getInstance().remove("InitShareJob");
        InitJobMap.getInstance().remove("InitDaoSessionJob");
        ReflectionHelpers.setStaticField(DaoSession.class, "mInstance", null);
        long start = System.currentTimeMillis();
        new LazyStepJobTask().startTask();
        // Checked immediately after startTask returns, so sharing must not have been done
        // synchronously.
        assertNull(InitJobMap.getInstance().get("InitShareJob"));

        waitFor("InitShareJob", 4000);
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("InitShareJob"));
        long shared = System.currentTimeMillis() - start;
        // Elapsed time since just before startTask; a value under 2000 ms fails, with the measured
        // time in the message.
        assertEquals("shared after " + shared + " ms", true, shared >= 2000);
        assertNull(InitJobMap.getInstance().get("InitDaoSessionJob"));

        waitFor("InitDaoSessionJob", 6000);
        assertEquals(Boolean.TRUE, InitJobMap.getInstance().get("InitDaoSessionJob"));
        // The static DaoSession instance must now be set, beyond the job merely being marked done.
        assertNotNull(ReflectionHelpers.getStaticField(DaoSession.class, "mInstance"));
    }
}
