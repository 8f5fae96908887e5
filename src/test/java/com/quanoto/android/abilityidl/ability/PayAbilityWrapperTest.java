/*
 * Drives the pay ability through a web-bound hub adapter over a started Robolectric activity. It
 * checks both the answer and what reached the payment SDK classes. pay builds the payChannel and
 * payData params, makes the call, then drains the main looper so answers posted there are recorded
 * before any assertion. UnifyPayPlugin keeps every request it receives and answers with whatever
 * result setTestResult last set; tearDown sets it back to null so the next test starts with no
 * result. The unionPay path starts a screen instead, which the test resolves and launches itself.
 */
package com.quanoto.android.abilityidl.ability;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.quanoto.android.megability_pay_kit.PayAbility;
import com.alibaba.ability.hub.AbilityHubStorage;
import com.alibaba.ability.MegaNativeAbilityLoader;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.alibaba.ability.callback.IOnCallbackListener;
import com.alibaba.ability.env.AbilityEnv;
import com.alibaba.ability.hub.AbilityHubAdapter;
import com.alibaba.ability.result.ExecuteResult;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.quanoto.android.megability_kit.MegaInitTask;
import com.quanoto.android.megability_pay_kit.activity.UnionPayActivity;
import com.unionpay.UPPayAssistEx;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A page's mini-program payment through the pay ability: the Alipay channel goes as "04"; unpaid answers CANCEL, a paid answer SUCCESS. UnionPay opens its screen by the ability's link. */
@RunWith(RobolectricTestRunner.class)
public class PayAbilityWrapperTest {

    /**
     * Holds every non-null answer across all pay calls in a test; lastStatus reads the newest one.
     */
    private final List<ExecuteResult> answers = new ArrayList<>();

    @After
    public void tearDown() {
        UnifyPayPlugin.setTestResult(null);
    }

    private void pay(AbilityHubAdapter hub, String channel, String data) {
        // The three-argument form always uses the "miniProgramPay" api.
        pay(hub, "miniProgramPay", channel, data);
    }

    private void pay(AbilityHubAdapter hub, String api, String channel, String data) {
        Map<String, Object> params = new HashMap<>();
        params.put("payChannel", channel);
        params.put("payData", data);
        // The AbilityContext is null; only the env bound to the adapter gives the ability its
        // page.
        hub.asyncCall("pay", api, null, params, new IOnCallbackListener() {
            @Override
            public void onCallback(ExecuteResult result) {
                // Null results are dropped, so only real answers count toward the size checks.
                if (result != null) {
                    answers.add(result);
                }
            }
        });
        // Runs whatever the ability posted to the main looper, so its answer is in answers by the
        // time pay returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object lastStatus() {
        // Reads statusCode from the most recent answer; it throws if nothing has arrived yet.
        return answers.get(answers.size() - 1).getData().get("statusCode");
    }

    @Test
    public void unpaidIsCancelAndPaidIsSuccess() {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        // Confirms the init task registered the web wrapper and that the native loader yields the
        // kit's PayAbility, so a failure here points at registration rather than at payment.
        assertTrue(AbilityHubStorage.getAbilityHub().get("pay", "web", "").build() instanceof PayAbilityWrapper);
        assertTrue(MegaNativeAbilityLoader.load("pay", "native") instanceof PayAbility);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("page", "web").withContext(page));

        pay(hub, "CHANNEL_ALIMINIPAY", "{\"orderNo\":\"A1\"}");
        assertEquals(answers.toString(), 1, answers.size());
        assertEquals("CANCEL", lastStatus());
        // Requests accumulate across calls, so the last element is the one this call sent.
        List<com.chinaums.pppay.unify.UnifyPayRequest> sent = UnifyPayPlugin.getRequests();
        assertEquals("04", sent.get(sent.size() - 1).payChannel);
        assertEquals("{\"orderNo\":\"A1\"}", sent.get(sent.size() - 1).payData);

        // With "0000" set, the plugin answers as paid, and the next call reports SUCCESS.
        // CHANNEL_WEIXINMINI goes out as "05".
        UnifyPayPlugin.setTestResult("0000");
        pay(hub, "CHANNEL_WEIXINMINI", "{\"orderNo\":\"A2\"}");
        assertEquals("SUCCESS", lastStatus());
        sent = UnifyPayPlugin.getRequests();
        assertEquals("05", sent.get(sent.size() - 1).payChannel);

        // An empty payData gives UNKNOWN_ERROR and sends nothing: the request count stays equal to
        // before.
        int before = sent.size();
        pay(hub, "CHANNEL_ALIMINIPAY", "");
        assertEquals("UNKNOWN_ERROR", lastStatus());
        assertEquals(before, UnifyPayPlugin.getRequests().size());
    }

    @Test
    public void unionPayOpensItsScreenWhichAnswersUnpaid() throws Exception {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        AbilityHubAdapter hub = new AbilityHubAdapter(new AbilityEnv("page", "web").withContext(page));

        // The unionPay api gets a null channel; only the tn payload is passed.
        pay(hub, "unionPay", null, "{\"tn\":\"TN7\"}");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Resolving the intent through the package manager proves that its target maps to
        // UnionPayActivity.
        ResolveInfo screen = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(opened, 0);
        assertEquals(UnionPayActivity.class.getName(), screen.activityInfo.name);
        // Robolectric records started activities but does not launch them, so the test builds
        // UnionPayActivity from the captured intent. Idling afterwards lets the screen's answer
        // reach the callback.
        Robolectric.buildActivity(UnionPayActivity.class, opened).setup();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(answers.toString(), 1, answers.size());
        assertEquals("CANCEL", lastStatus());
        // UPPayAssistEx keeps each order it was handed; the newest one must be the tn "TN7" from
        // the payload.
        List<String> orders = UPPayAssistEx.getOrders();
        assertEquals("TN7", orders.get(orders.size() - 1));
    }
}
