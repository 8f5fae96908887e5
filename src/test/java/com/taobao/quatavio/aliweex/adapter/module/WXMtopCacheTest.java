/*
 * Tests WXMtopCache.request. Answers come from JSON reply files in a temporary folder whose path
 * is set in the "mtop.answers" property, and each file is named after the api and its version. A
 * request that has a reply file reaches the success callback with only the answer's data object. A
 * request without a reply file reaches the error callback with an errCode. Answers arrive on
 * another thread, so await polls the main looper until something has been recorded in got.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.quatavio.etc.initJob.InitMtopJob;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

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
import java.util.ArrayList;
import java.util.List;

import mtopsdk.mtop.intf.Mtop;

/** The Weex "mtopCache" module sends a page's request and hands back only the answer's data; with no answer the page's error callback gets the error code. */
@RunWith(RobolectricTestRunner.class)
public class WXMtopCacheTest {

    /**
     * TemporaryFolder gives every test a fresh, empty directory and deletes it after the test.
     */
    @Rule
    public TemporaryFolder answers = new TemporaryFolder();

    private final List<String> got = new ArrayList<>();
    private WXMtopCache module;

    @Before
    public void setUp() {
        // The property is set before InitMtopJob runs and before any request is sent, so every
        // lookup during the test uses this folder.
        System.setProperty("mtop.answers", answers.getRoot().getAbsolutePath());
        Mtop.clearSent();
        // the app's mtop start job sets up the request layer the module goes through
        new InitMtopJob().execute("com.taobao.quatavio");
        module = new WXMtopCache();
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty("mtop.answers");
    }

    /**
     * The tag prefix shows which callback fired, and it is cut off below: "ok " is 3 characters
     * long and "error " is 6.
     */
    private JSCallback callback(final String tag) {
        return new JSCallback() {
            @Override
            public void invoke(Object data) {
                got.add(tag + " " + data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                got.add(tag + " " + data);
            }
        };
    }

    /** The mtop stand-in answers on its own thread: runs the main looper until an answer came (5 s at most). */
    private void await() throws InterruptedException {
        // The loop stops at the first recorded answer or after 5000 ms, and it idles the main
        // looper every 20 ms. On a timeout got stays empty, and the size assertion then fails and
        // shows the list.
        long end = System.currentTimeMillis() + 5000;
        while (got.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void answersTheDataOrTheError() throws Exception {
        // The file name is the api, then "_", then the version, then ".json", and it matches the
        // api and version of the request below.
        Files.write(new File(answers.getRoot(), "mtop.mj.mall.floor.get_1.0.json").toPath(),
                ("{\"api\":\"mtop.mj.mall.floor.get\",\"v\":\"1.0\",\"ret\":[\"SUCCESS::ok\"],"
                        + "\"data\":{\"floors\":[\"B1\",\"F1\"]}}").getBytes(StandardCharsets.UTF_8));

        // The data field holds a JSON string nested inside the JSON params, which is why it is
        // escaped twice.
        module.request("{\"api\":\"mtop.mj.mall.floor.get\",\"v\":\"1.0\",\"data\":\"{\\\"mallId\\\":\\\"1001\\\"}\"}",
                callback("ok"), callback("error"));
        await();

        assertEquals(got.toString(), 1, got.size());
        assertTrue(got.get(0), got.get(0).startsWith("ok "));
        // After "ok " is removed, floors sits at the top level of the answer, which shows that
        // only the data object was handed back and not the whole reply.
        assertEquals("[\"B1\",\"F1\"]", JSON.parseObject(got.get(0).substring(3)).getJSONArray("floors").toJSONString());
        Mtop.SentRequest sent = null;
        // The loop keeps the last recorded request for this api and ignores any other requests in
        // the record.
        for (Mtop.SentRequest request : Mtop.sent()) {
            if ("mtop.mj.mall.floor.get".equals(request.apiName)) {
                sent = request;
            }
        }
        org.junit.Assert.assertNotNull(sent);
        assertTrue(sent.data, sent.data.contains("1001"));

        // Clearing got makes await wait for the second answer instead of returning at once on the
        // first.
        got.clear();
        module.request("{\"api\":\"mtop.mj.mall.none\",\"v\":\"1.0\"}", callback("ok"), callback("error"));
        await();
        assertEquals(got.toString(), 1, got.size());
        assertTrue(got.get(0), got.get(0).startsWith("error "));
        JSONObject error = JSON.parseObject(got.get(0).substring(6));
        assertTrue(error.toJSONString(), error.containsKey("errCode"));
    }
}
