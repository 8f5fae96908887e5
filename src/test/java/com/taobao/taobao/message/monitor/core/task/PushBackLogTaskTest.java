/*
 * Runs PushBackLogTask on an upload cache that already holds one of the logs.
 */
package com.taobao.taobao.message.monitor.core.task;

import static org.junit.Assert.assertEquals;

import com.taobao.taobao.message.monitor.core.LogUploadMemCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Logs pushed back land in the upload cache once each, keyed by log id. */
@RunWith(RobolectricTestRunner.class)
public class PushBackLogTaskTest {

    @Test
    public void logsReturnToCacheKeyedById() {
        LogUploadMemCache<Fakes.Log> cache = new LogUploadMemCache<>();
        // "a" is already cached, so pushing back "a" and "b" leaves two entries, not three. "b" is
        // added even though it is uncoloured.
        cache.put(new Fakes.Log("a", true));

        new PushBackLogTask<>(cache, Arrays.asList(new Fakes.Log("a", true), new Fakes.Log("b", false)),
                new Fakes.Processor()).run();

        assertEquals(2, cache.size());
    }
}
