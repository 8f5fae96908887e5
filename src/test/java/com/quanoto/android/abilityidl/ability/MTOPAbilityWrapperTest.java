/*
 * Sends "MTOP.requestData" through the hub and checks what comes back. Server answers are read
 * from files in the folder named by the "mtop.answers" system property; the file here is named
 * after the api and version. tearDown clears that property and calls Mtop.clearSent(), so one
 * test's setup doesn't reach the next. request starts the call and then polls for the answer,
 * because the answer may arrive later and from another thread.
 */
package com.quanoto.android.abilityidl.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityContext;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.quanoto.android.megability_kit.MegaInitTask;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Weex page asks the gateway through the hub ("MTOP.requestData"): the server's data comes back
 * as onReceiveData; a request with no version is refused as invalid params.
 */
@RunWith(RobolectricTestRunner.class)
public class MTOPAbilityWrapperTest {

    /**
     * TemporaryFolder gives each test a fresh folder and deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Synchronized because the callback may add from another thread while the polling loop reads
     * isEmpty.
     */
    private final List<ExecuteResult> answers = Collections.synchronizedList(new ArrayList<ExecuteResult>());

    @After
    public void tearDown() {
        System.clearProperty("mtop.answers");
        Mtop.clearSent();
    }

    /**
     * Runs the start task again and builds a new hub on each call.
     */
    private void request(Map<String, Object> params) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new MegaInitTask().run(app, new HashMap<String, Object>());
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("other", "miaojie").withContext(app));
        hub.asyncCall("MTOP", "requestData", new AbilityContext(), params, new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                answers.add(result);
            }
        });
        // Polls at most 100 rounds of 20 ms (about 2 seconds), idling the main looper each round,
        // and stops at the first answer. A timeout leaves the list empty, and the size assertion
        // then fails.
        for (int i = 0; i < 100 && answers.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void theServersDataIsReceived() throws Exception {
        // The answer file must be in place before the request is sent.
        File answersDir = folder.newFolder();
        // The file holds the server body: a ret array and a data object.
        Files.write(new File(answersDir, "mtop.miaojie.mall.detail_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::调用成功\"],\"data\":{\"mallName\":\"城西银泰\"}}".getBytes(StandardCharsets.UTF_8));
        System.setProperty("mtop.answers", answersDir.getAbsolutePath());
        Map<String, Object> params = new HashMap<>();
        params.put("api", "mtop.miaojie.mall.detail");
        params.put("v", "1.0");

        request(params);

        assertEquals(answers.toString(), 1, answers.size());
        assertEquals("onReceiveData", answers.get(0).getType());
        // Checks by substring because the exact shape of data is not asserted; the mall name from
        // the file must appear in it.
        assertTrue(String.valueOf(answers.get(0).getData()), String.valueOf(answers.get(0).getData()).contains("城西银泰"));
    }

    @Test
    public void aRequestWithNoVersionIsRefused() throws Exception {
        Map<String, Object> params = new HashMap<>();
        // There is no "v" key, and mtop.answers is not set in this test.
        params.put("api", "mtop.miaojie.mall.detail");

        request(params);

        assertEquals(answers.toString(), 1, answers.size());
        // Code "400" marks the request as refused for invalid params.
        assertEquals("400", ((ErrorResult) answers.get(0)).getCode());
    }
}
