/*
 * Drives the Weex Alipay Inside module with a recording callback and reads its answers from a
 * small blocking queue, polling with a timeout because the module answers from its worker and not
 * on the calling thread.
 */
package com.taobao.android.inside.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The Weex pages' Alipay Inside module: operations run in order on its worker and answer the page with code, msg and result. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXAlipayInsideModuleTest {

    private final WXAlipayInsideModule module = new WXAlipayInsideModule();
    /**
     * Capacity 4 is enough for one test; add throws IllegalStateException on a full queue, so a
     * fifth answer would not be stored.
     */
    private final BlockingQueue<Object> answers = new ArrayBlockingQueue<>(4);
    /**
     * Both invoke and invokeAndKeepAlive record the answer, so the test holds whichever of the two
     * the module uses.
     */
    private final JSCallback page = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answers.add(data);
        }
    };

    @After
    public void tearDown() {
        module.destroy();
    }

    @Test
    public void aPayQueryIsAnsweredAndAnEmptyOneIsNot() throws Exception {
        // The module's Weex instance is set directly, on the Robolectric application, before any
        // query is made.
        module.mWXSDKInstance = new WXSDKInstance(RuntimeEnvironment.getApplication());

        // The empty query goes first, yet one answer is expected in all, FAILED for the numbered
        // query, and then silence.
        module.queryPay("", page);
        module.queryPay("286612345678901234", page);

        Map<?, ?> answer = (Map<?, ?>) answers.poll(5, TimeUnit.SECONDS);
        assertEquals("FAILED", answer.get("code"));
        assertTrue(answer.containsKey("msg") && answer.containsKey("result"));
        // A null from this 200 ms poll means no second answer arrived within that window.
        assertEquals(null, answers.poll(200, TimeUnit.MILLISECONDS));
    }
}
