/*
 * Calls UnionPayAbility.startPay directly and checks two things: what reaches UnifyPayPlugin, and
 * what the AbilityCallback reports. A null return means the order was accepted and its answer
 * comes through the callback. A returned ErrorResult is a refusal made on the spot. The test
 * result held by UnifyPayPlugin is cleared before and after each test, so a result set in one test
 * cannot change another. For the Alipay mini-program order the main looper is idled before the
 * answer is read, while the cloud quick-pay answer is read straight after startPay returns.
 */
package com.quanoto.android.miaojie_compat.megability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alibaba.ability.callback.AbilityCallback;
import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.result.ErrorResult;
import com.alibaba.ability.result.ExecuteResult;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The "netpay" ability: its checks of the order, and the answer of the (unpaid) pay channel. */
@RunWith(RobolectricTestRunner.class)
public class UnionPayAbilityTest {

    /**
     * JUnit makes a new test object for each test method, so every test starts with an empty list
     * that fills in the order the answers arrive.
     */
    private final List<ExecuteResult> answers = new ArrayList<>();
    private final AbilityCallback callback = new AbilityCallback(new IOnCallbackListener() {
        @Override
        public void onCallback(ExecuteResult result) {
            answers.add(result);
        }
    });
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so startPay is given a live
        // Activity.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnifyPayPlugin.setTestResult(null);
    }

    @After
    public void tearDown() {
        UnifyPayPlugin.setTestResult(null);
    }

    @Test
    public void anAlipayMiniOrderIsHandedToThePayPluginAndAnswersUnpaid() {
        // getRequests() is a static call whose list may still hold requests from earlier tests, so
        // the test counts from the size seen here and checks only the last entry.
        int before = UnifyPayPlugin.getRequests().size();

        assertNull(UnionPayAbility.startPay(callback, activity, "CHANNEL_ALIMINIPAY", "{\"order\":1}"));
        // Runs the work posted to the main thread, which is where the Alipay order reaches the
        // plugin and its answer is delivered.
        shadowOf(Looper.getMainLooper()).idle();

        List<UnifyPayRequest> requests = UnifyPayPlugin.getRequests();
        assertEquals(before + 1, requests.size());
        // The channel name "CHANNEL_ALIMINIPAY" must become payChannel "04", and the order JSON
        // must be passed on unchanged as payData.
        assertEquals("04", requests.get(requests.size() - 1).payChannel);
        assertEquals("{\"order\":1}", requests.get(requests.size() - 1).payData);
        assertEquals(1, answers.size());
        assertEquals("1000", answers.get(0).getData().get("resultCode"));
    }

    @Test
    public void cloudQuickPayWithoutTheWalletAnswers1003AtOnce() {
        // The looper is never idled here, so the "1003" answer must already be in the list by the
        // time startPay returns.
        assertNull(UnionPayAbility.startPay(callback, activity, "CHANNEL_CLOUD_QUICK", "{\"tn\":\"1\"}"));

        assertEquals(1, answers.size());
        assertEquals("1003", answers.get(0).getData().get("resultCode"));
    }

    @Test
    public void theChecksRunInOrderChannelThenSupportThenOrder() {
        // A channel of one space counts as empty and is refused with code 501.
        ErrorResult blank = UnionPayAbility.startPay(callback, activity, " ", "");
        assertEquals("501", blank.getCode());
        assertEquals("支付渠道不能为空", blank.getMsg());

        // The support check is case-sensitive: a lowercase name is refused. The message repeats
        // the name as given and lists the three supported channels.
        ErrorResult unknown = UnionPayAbility.startPay(callback, activity, "channel_aliminipay", "x");
        assertEquals("channel_aliminipay 支付渠道不支持，目前只支持 [CHANNEL_ALIMINIPAY,CHANNEL_WEIXINMINI,CHANNEL_CLOUD_QUICK]",
                unknown.getMsg());

        // A supported channel with an empty order string reaches the third check, which proves the
        // order is checked after the channel.
        ErrorResult noOrder = UnionPayAbility.startPay(callback, activity, "CHANNEL_WEIXINMINI", "");
        assertEquals("订单信息不能为空", noOrder.getMsg());
        // None of the three refusals called the callback; each was reported only through the
        // returned ErrorResult.
        assertTrue(answers.isEmpty());
    }
}
