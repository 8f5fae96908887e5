package com.taobao.quatavio.etc.initJob;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A start job runs its own task, then the jobs merged into it in order, then its callbacks; with
 * merging off only the callbacks follow.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BaseInitJobTest {

    private final List<String> ran = new ArrayList<>();

    private BaseInitJob job(final String name) {
        return new BaseInitJob() {
            @Override
            public void doTask(String processName) {
                ran.add(name + "@" + processName);
            }
        };
    }

    @Test
    public void mergedJobsThenCallbacksRunAfterTheTask() {
        BaseInitJob head = job("A").megreJob(job("B").megreJob(job("C"))).megreJob(job("D"))
                .buildLatch(() -> ran.add("latch"));
        head.execute("main");
        assertEquals(Arrays.asList("A@main", "B@main", "C@main", "D@main", "latch"), ran);

        ran.clear();
        head.setOpenMegre(false).execute("main");
        assertEquals(Arrays.asList("A@main", "latch"), ran);
    }
}
