package com.taobao.quatavio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

/** The IM process's application attaches, then creates (which starts the IM SDK once the app is known). */
@RunWith(RobolectricTestRunner.class)
@Config(application = ImApplication.class)
public class ImApplicationTest {

    @Test
    public void attachesThenCreates() {
        List<String> steps = ShadowLog.getLogsForTag("ImApplication").stream().map(l -> l.msg).collect(Collectors.toList());
        assertEquals(java.util.Arrays.asList("attachBaseContext", "onCreate"), steps);
    }
}
