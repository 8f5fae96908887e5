/*
 * Builds one MonitorLog, uploads it with DaiMoniterLogUpload, and records every callback argument
 * in a list. It then checks that the callback ran exactly once, with SlsUploadHelper.CODE_FAILED
 * as the code and the same log object first in the list it was handed.
 */
package com.taobao.taobao.message.monitor.upload;

import static org.junit.Assert.assertEquals;

import com.taobao.taobao.message.monitor.model.MonitorLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/** The monitor's upload to the log service: there is no log server, so the logs come back as failed (2000), to be kept. */
@RunWith(RobolectricTestRunner.class)
public class DaiMoniterLogUploadTest {

    @Test
    public void withNoLogServerTheLogsComeBackFailed() {
        MonitorLog log = new MonitorLog("l1", 1L, 1, "u1", "im", "send", new HashMap<String, Object>(), "d1",
                "k", "1.0", "1.0", "35", "robo", 1, 1, 0, true, true, true, false);
        // The callback appends two entries per call, the code and then the first log, so the
        // list's size also counts the calls.
        final List<Object> answers = new ArrayList<>();

        new DaiMoniterLogUpload().upload(Collections.singletonList(log), (code, logs) -> {
            answers.add(code);
            answers.add(logs.get(0));
            return null;
        });

        // Two entries means the callback ran exactly once; a second call would make it four.
        assertEquals(2, answers.size());
        assertEquals(SlsUploadHelper.CODE_FAILED, answers.get(0));
        assertEquals(log, answers.get(1));
    }
}
