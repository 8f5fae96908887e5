/*
 * Drives the TaskManager singleton against an Mtop that records each request it sends. Its answers
 * come from files the test places in the folder named by Mtop.ANSWERS_PROPERTY. setTaskStatus
 * turns pulling on or off. queryTraceStatus sends the trace-status request, and a taskId in its
 * answer leads to a query-task request. This work finishes off the test thread and on the main
 * looper, so settle waits for the recorded requests. The singleton's status, trace flags and the
 * property are all reset in tearDown, so no test sees another's state.
 */
package com.taobao.tao.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.taobao.tao.log.query.RemoteDebugBusiness;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Remote log pulling: with pulling on, QueryTraceStatus asks the server for a trace task once, and a
 * task in the answer is fetched by QueryTaskInfo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaskManagerTest {

    /**
     * TemporaryFolder gives each test a fresh folder and deletes it afterwards, so answer files
     * never carry over.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Clears requests recorded by whatever ran earlier, so the counts start at zero.
     */
    @Before
    public void forgetEarlierRequests() {
        Mtop.clearSent();
    }

    @After
    public void tearDown() {
        TaskManager.getInstance().setTaskStatus(context, "false");
        TaskManager.getInstance().cleanTraceStatusFlag();
        TaskManager.getInstance().removeTraceStatus();
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    private static List<String> apis() {
        List<String> apis = new ArrayList<>();
        for (Mtop.SentRequest r : Mtop.sent()) {
            apis.add(r.apiName);
        }
        return apis;
    }

    /**
     * Idles the main looper up to 50 times, sleeping 20 ms between tries, and stops early once
     * calls requests are recorded. Afterwards it always waits 100 ms more and idles once again, so
     * a request sent beyond the expected count is still recorded. In the worst case this takes
     * about 1.1 s.
     */
    private static void settle(int calls) throws Exception {
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            if (Mtop.sent().size() >= calls) {
                break;
            }
            Thread.sleep(20);
        }
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aTraceTaskInTheStatusIsFetchedAndTheStatusIsAskedOnce() throws Exception {
        System.setProperty(Mtop.ANSWERS_PROPERTY, answers.getRoot().getAbsolutePath());
        // The answer file is named after the API plus "_1.0.json". It returns SUCCESS with taskId
        // "task-7" and a batch trace strategy.
        Files.write(new File(answers.getRoot(), RemoteDebugBusiness.API_TRACE_STATUS + "_1.0.json").toPath(),
                ("{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"taskId\":\"task-7\",\"session\":\"s-1\",\"data\":{\"traceMode\":\"batch\","
                        + "\"strategy\":{\"returnTime\":60,\"executeTimes\":1,\"queryFrequency\":5,\"security\":\"none\"}}}}")
                        .getBytes(StandardCharsets.UTF_8));
        TaskManager tasks = TaskManager.getInstance();
        tasks.setTaskStatus(context, "true");

        // The first query should produce two requests: the status request, then the task fetch it
        // triggers.
        tasks.queryTraceStatus(context);
        settle(2);
        // settle(3) waits for a third request, but the assertion below allows only two. So the
        // second queryTraceStatus must send nothing, and settle runs its full length here.
        tasks.queryTraceStatus(context);
        settle(3);

        assertEquals("[" + RemoteDebugBusiness.API_TRACE_STATUS + ", " + RemoteDebugBusiness.API_QUERY_TASK + "]", apis().toString());
        // The request data doubles as the failure message. It must carry the taskId taken from the
        // status answer.
        assertTrue(Mtop.sent().get(1).data, Mtop.sent().get(1).data.contains("task-7"));
    }

    @Test
    public void withPullingOffNothingIsAsked() throws Exception {
        // No answers folder is set in this test, but with pulling off nothing may be sent at all.
        TaskManager.getInstance().setTaskStatus(context, "false");
        TaskManager.getInstance().queryTraceStatus(context);
        // Since no request is expected, settle(1) runs all 50 rounds, which gives a late request
        // time to appear before the check.
        settle(1);
        assertEquals(0, Mtop.sent().size());
    }
}
