/*
 * Tests WXMtopModule.send. Answers are not delivered to a callback object. WXBridgeManager records
 * each one as a string array, where index 1 holds the callback id and index 2 holds the answer
 * JSON. setUp notes how many answers were already recorded, and nextAnswer returns the first
 * answer added after that count. Reply files are placed in a temporary folder named through
 * Mtop.ANSWERS_PROPERTY. The three tests cover a missing api, an answered request and a request
 * with no reply.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;

import mtopsdk.mtop.intf.Mtop;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * The Weex "mtop" module: a page's request goes out through the mtop client (answered from a reply
 * file) and the page's callback gets {"result", "data"}.
 */
@RunWith(RobolectricTestRunner.class)
public class WXMtopModuleTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private WXMtopModule module;
    /**
     * The bridge manager's record is shared and is not cleared here, so this count is the index
     * where this test's first answer will appear.
     */
    private int answersBefore;

    @Before
    public void setUp() {
        System.setProperty(Mtop.ANSWERS_PROPERTY, folder.getRoot().getAbsolutePath());
        Mtop.clearSent();
        module = new WXMtopModule();
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());
        answersBefore = WXBridgeManager.getInstance().callbacks().size();
    }

    @After
    public void tearDown() {
        System.clearProperty(Mtop.ANSWERS_PROPERTY);
    }

    /** Waits (up to 5 s) for the next answer to a page's callback and returns its JSON. */
    private JSONObject nextAnswer(String callbackId) throws Exception {
        // The loop runs at most 500 rounds with a 10 ms sleep in each, about 5 s in all. Each
        // round idles the main looper so that posted answers get recorded.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String[]> answers = WXBridgeManager.getInstance().callbacks();
            if (answers.size() > answersBefore) {
                // Only the first new answer is read, and its callback id must match the one the
                // test passed to send.
                String[] answer = answers.get(answersBefore);
                assertEquals(callbackId, answer[1]);
                return new JSONObject(answer[2]);
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no answer to callback " + callbackId);
    }

    @Test
    public void paramsWithoutApiAreAnsweredParamErrorAndNothingIsSent() throws Exception {
        // The params have no api, so the answer is a parameter error and no request goes out.
        module.send("{\"v\":\"1.0\"}", "cb1");

        JSONObject answer = nextAnswer("cb1");
        assertEquals("MSG_PARAM_ERR", answer.getString("result"));
        assertTrue(Mtop.sent().isEmpty());
    }

    @Test
    public void answeredRequestGivesItsDataToThePage() throws Exception {
        Files.write(new File(folder.getRoot(), "mtop.mj.test.get_1.0.json").toPath(),
                "{\"api\":\"mtop.mj.test.get\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],\"data\":{\"name\":\"mall\"}}"
                        .getBytes(StandardCharsets.UTF_8));

        // "post":1 is expected to produce the POST method, and the numeric mallId 5 is expected to
        // arrive in params as the string "5".
        module.send("{\"api\":\"mtop.mj.test.get\",\"v\":\"1.0\",\"post\":1,\"param\":{\"mallId\":5}}", "cb2");

        JSONObject answer = nextAnswer("cb2");
        assertEquals("WX_SUCCESS", answer.getString("result"));
        // The data field of the answer is itself a JSON string, so it is parsed a second time.
        assertEquals("mall", new JSONObject(answer.getString("data")).getString("name"));
        // Index 0 is this test's request, because setUp cleared the record of sent requests.
        Mtop.SentRequest sent = Mtop.sent().get(0);
        assertEquals("mtop.mj.test.get", sent.apiName);
        assertEquals("POST", sent.method);
        assertEquals("5", sent.params.get("mallId"));
    }

    @Test
    public void requestWithoutAnswerIsAnsweredFailed() throws Exception {
        // No reply file exists for this api, so the request gets no answer and the page is
        // answered MSG_FAILED.
        module.send("{\"api\":\"mtop.mj.test.none\",\"v\":\"1.0\"}", "cb3");

        assertEquals("MSG_FAILED", nextAnswer("cb3").getString("result"));
    }
}
