/*
 * Runs a ThreadPoolTask on a single-thread executor. It checks that the background result reaches
 * onPostExecute only when Robolectric's main looper is idled, and that it runs on that looper.
 */
package com.alipay.android.nbn.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/** The shared result handler (InternalHandler) hands doInBackground's result to onPostExecute on the main thread. */
@RunWith(RobolectricTestRunner.class)
public class ThreadPoolTaskTest {

    @Test
    public void resultReachesOnPostExecuteOnMainThread() throws Exception {
        // One-element arrays let the anonymous task write back the result and the looper it ran
        // on.
        final String[] got = new String[1];
        final Looper[] looper = new Looper[1];
        ExecutorService pool = Executors.newSingleThreadExecutor();
        ThreadPoolTask<String, Void, String> task = new ThreadPoolTask<String, Void, String>(pool) {
            @Override
            protected String doInBackground(String... params) {
                return params[0] + params[1];
            }

            @Override
            protected void onPostExecute(String result) {
                got[0] = result;
                looper[0] = Looper.myLooper();
            }
        };
        task.execute("a", "b");
        pool.shutdown();
        // After the pool has terminated, the background work is done, but onPostExecute has not
        // run yet. The result waits on the main looper until idleMainLooper runs it.
        pool.awaitTermination(5, TimeUnit.SECONDS);
        assertNull(got[0]);
        ShadowLooper.idleMainLooper();
        assertEquals("ab", got[0]);
        assertEquals(Looper.getMainLooper(), looper[0]);
    }
}
