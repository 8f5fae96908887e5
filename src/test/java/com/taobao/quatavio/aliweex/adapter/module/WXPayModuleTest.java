/*
 * Tests the Weex pay module. setUp gives each test a fresh activity and module. The tests call pay
 * or getPayCode, then push results through the synchronous local broadcast helper. The shared
 * callback records every answer, so the tests can count how many the module sent and read what
 * each one holds.
 */
package com.taobao.quatavio.aliweex.adapter.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * The Weex "aliPay" module: pay hands the order to the pay app by intent and answers the page
 * from the pay app's result broadcast (sent here by the test itself); getPayCode needs a session.
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayModuleTest {
    /**
     * Answers in arrival order; JUnit makes a new test instance per test, so the list starts empty
     * each time.
     */
    private final List<Object> answers = new ArrayList<>();
    private WXPayModule module;
    private Activity page;

    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answers.add(data);
        }
    };

    /**
     * Runs before every test; binding the module to a created activity lets the test read started
     * intents from that activity's shadow.
     */
    @Before
    public void setUp() {
        page = Robolectric.buildActivity(Activity.class).create().get();
        module = new WXPayModule();
        module.mWXSDKInstance = new WXSDKInstance(page);
    }

    /**
     * sendBroadcastSync runs any registered receiver before returning, so the answer exists when
     * the asserts run; a null status leaves the resultStatus extra out.
     */
    private void broadcast(String action, String resultStatus) {
        Intent intent = new Intent(action);
        if (resultStatus != null) {
            intent.putExtra("resultStatus", resultStatus);
        }
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcastSync(intent);
    }

    @Test
    public void payStartsThePayAppWithTheOrderAndAnswersCancelOnce() {
        // The sign value of the argument JSON must travel as the order_info extra of the started
        // intent.
        module.pay("{\"sign\":\"order-1\"}", callback);

        Intent started = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals("com.alipay.mobilepay.android", started.getAction());
        assertEquals("order-1", started.getStringExtra("order_info"));

        // A failure with status 6001 must answer result WX_CANCEL, and the later success broadcast
        // must not add a second answer.
        broadcast("com.alipay.android.app.pay.ACTION_PAY_FAILED", "6001");
        broadcast("com.alipay.android.app.pay.ACTION_PAY_SUCCESS", null);

        assertEquals(1, answers.size());
        assertEquals("WX_CANCEL", JSON.parseObject((String) answers.get(0)).getString("result"));
    }

    @Test
    public void payStillBeingConfirmedAnswersWithoutResult() {
        module.pay("{\"sign\":\"order-2\"}", callback);

        // Status 8000 is answered once with an empty JSON object, without any result key.
        broadcast("com.alipay.android.app.pay.ACTION_PAY_FAILED", "8000");

        assertEquals(1, answers.size());
        assertTrue(JSON.parseObject((String) answers.get(0)).isEmpty());
    }

    @Test
    public void getPayCodeWithoutSessionNeverAnswers() {
        // No session is set up in this test, so getPayCode must not call back at all.
        module.getPayCode("{\"timeOut\":30}", callback);

        assertTrue(answers.isEmpty());
    }
}
