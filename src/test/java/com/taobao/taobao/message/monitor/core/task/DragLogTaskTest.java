/*
 * Runs DragLogTask repeatedly against a fake store that holds a set number of logs. Its Upload
 * records each page's size and answers its callback at once with a fixed code. Each run sends at
 * most one page. The processor's tasks list counts how often the task queued itself again after an
 * answer.
 */
package com.taobao.taobao.message.monitor.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.taobao.message.monitor.upload.ILogUpload;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * A pulled upload goes in pages of at most 100 logs; after each answer the task queues itself
 * again, until the fourth failure.
 */
@RunWith(RobolectricTestRunner.class)
public class DragLogTaskTest {

    /**
     * answer is the code passed to the callback. The second test sets 2000 so that every upload
     * fails.
     */
    private static final class Upload implements ILogUpload<Fakes.Log> {
        final List<Integer> pageSizes = new ArrayList<>();
        int answer = 1000;

        @Override
        public void upload(List<? extends Fakes.Log> logs,
                           Function2<? super Integer, ? super List<? extends Fakes.Log>, Unit> callback) {
            pageSizes.add(logs.size());
            // The callback runs inside upload, before it returns, so each run() finishes its whole
            // upload round. It gets a copy of the page.
            callback.invoke(answer, new ArrayList<>(logs));
        }
    }

    /**
     * Logs are named "l0" to "l{count-1}" and are uncoloured. The fake store hands back this same
     * list on every getDragDatas call.
     */
    private static Fakes.Store storeWith(int count) {
        Fakes.Store store = new Fakes.Store();
        for (int i = 0; i < count; i++) {
            store.drag.add(new Fakes.Log("l" + i, false));
        }
        return store;
    }

    @Test
    public void uploadsInPagesOfHundred() {
        Upload upload = new Upload();
        Fakes.Processor processor = new Fakes.Processor();
        DragLogTask<Fakes.Log, Fakes.DragParam> task =
                new DragLogTask<>(new Fakes.DragParam(), storeWith(250), upload, processor);

        // The store always returns all 250 logs, so the task must track its own position. The runs
        // send 100, 100 and 50 logs. The fourth run finds nothing left, uploads nothing and queues
        // nothing.
        for (int i = 0; i < 4; i++) {
            task.run();
        }

        assertEquals(3, upload.pageSizes.size());
        assertEquals(Integer.valueOf(100), upload.pageSizes.get(0));
        assertEquals(Integer.valueOf(100), upload.pageSizes.get(1));
        assertEquals(Integer.valueOf(50), upload.pageSizes.get(2));
        assertEquals(3, processor.tasks.size());
    }

    @Test
    public void stopsRequeuingAfterFourthFailure() {
        Upload upload = new Upload();
        upload.answer = 2000;
        Fakes.Processor processor = new Fakes.Processor();
        DragLogTask<Fakes.Log, Fakes.DragParam> task =
                new DragLogTask<>(new Fakes.DragParam(), storeWith(10), upload, processor);

        // With 10 logs, each of the four runs uploads again after a failure.
        for (int i = 0; i < 4; i++) {
            task.run();
        }

        assertEquals(4, upload.pageSizes.size());
        // Each of the first three failures queues the task again; the fourth does not. Failed logs
        // are never passed to remove.
        assertEquals(3, processor.tasks.size());
        assertTrue(processor.removed.isEmpty());
    }
}
