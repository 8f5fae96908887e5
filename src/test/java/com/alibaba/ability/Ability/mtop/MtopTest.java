/*
 * Tests the megability Mtop ability's "send" call under Robolectric. execute builds an Mtop
 * request from the api, version, method, data and extHeaders params and returns an ExecutingResult
 * at once; the server answer later reaches the AbilityCallback, which adds each result to a list
 * that the test polls while running the main looper. A successful answer ends in a FinishResult
 * with the server data, a failed one in an ErrorResult, and an unknown action is refused with code
 * 501.
 */
package com.alibaba.ability.Ability.mtop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.ability.MegaAbilityContext;
import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.env.IAbilityContext;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.alibaba.ability.result.ExecutingResult;
import com.alibaba.ability.result.FinishResult;

import mtopsdk.mtop.intf.Mtop;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The megability Mtop.send: the request is built from the call's params and its answer comes back through the callback. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MtopTest {
    private static final String API = "mtop.test.ability.send";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Synchronized because the callback may add results from another thread while the test polls.
     */
    private final List<ExecuteResult> answers = Collections.synchronizedList(new ArrayList<>());
    private final AbilityCallback callback = new AbilityCallback(answers::add);
    private IAbilityContext context;

    @Before
    public void setUp() {
        Mtop.clearSent();
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        // A started Activity is the host the ability context is created from.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        context = MegaAbilityContext.create(host);
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
        Mtop.clearSent();
    }

    /**
     * Builds the send params; data becomes the request params and extHeaders its headers.
     */
    private Map<String, Object> sendParams() {
        Map<String, Object> params = new HashMap<>();
        params.put("api", API);
        params.put("v", "1.0");
        params.put("method", "POST");
        Map<String, Object> data = new HashMap<>();
        data.put("shopId", "9");
        params.put("data", data);
        Map<String, Object> headers = new HashMap<>();
        headers.put("x-biz", "mall");
        // A header with a null value should be left out of the request.
        headers.put("x-empty", null);
        params.put("extHeaders", headers);
        return params;
    }

    /**
     * Runs the main looper each round so results posted to it are delivered; gives up after 300
     * rounds of 10 ms (3 seconds), and get(0) then throws on an empty list.
     */
    private ExecuteResult awaitAnswer() throws InterruptedException {
        for (int i = 0; i < 300 && answers.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        return answers.get(0);
    }

    @Test
    public void sendsTheRequestAndFinishesWithTheServerData() throws Exception {
        Files.write(new File(folder.getRoot(), API + "_1.0.json").toPath(),
                "{\"ret\":[\"SUCCESS::ok\"],\"data\":{\"count\":3}}".getBytes(StandardCharsets.UTF_8));

        // execute returns at once with an ExecutingResult; the final answer comes through the
        // callback.
        ExecuteResult first = new com.alibaba.ability.Ability.mtop.Mtop().execute("send", context, sendParams(), callback);
        assertTrue(first instanceof ExecutingResult);

        // The request is already recorded when execute returns, so it can be checked before the
        // answer arrives.
        Mtop.SentRequest sent = Mtop.sent().get(0);
        assertEquals(API, sent.apiName);
        assertEquals("POST", sent.method);
        assertEquals("9", sent.params.get("shopId"));
        assertEquals("mall", sent.headers.get("x-biz"));
        assertTrue(!sent.headers.containsKey("x-empty"));

        ExecuteResult answer = awaitAnswer();
        assertTrue(answer instanceof FinishResult);
        assertEquals(3, ((Map<?, ?>) answer.getData().get("data")).get("count"));
        // An answer fetched from the server is marked with isFromCache "0".
        assertEquals("0", answer.getData().get("isFromCache"));
    }

    @Test
    public void aFailedCallAnswersAnErrorAndAnUnknownApiIs501() throws Exception {
        // No answer file is written, so the call fails.
        new com.alibaba.ability.Ability.mtop.Mtop().execute("send", context, sendParams(), callback);
        ExecuteResult answer = awaitAnswer();
        assertTrue(answer instanceof ErrorResult);
        assertEquals("HY_FAILED", ((ErrorResult) answer).getMsg());
        assertTrue(answer.getData().containsKey("retCode"));

        // "cancel" is not an action of this ability, so execute returns an ErrorResult with code
        // 501 right away.
        assertEquals("501", ((ErrorResult) new com.alibaba.ability.Ability.mtop.Mtop().execute("cancel", context, new HashMap<String, Object>(), callback)).getCode());
    }
}
