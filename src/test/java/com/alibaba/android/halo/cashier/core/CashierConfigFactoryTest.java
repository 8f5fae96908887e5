/*
 * Sets up a HaloEngine with the config that CashierConfigFactory builds for an activity and a
 * HaloUltronContainer, then renders. It waits until the Mtop stub has recorded a request and
 * inspects that request: the API name, the caller's orderId carried into the request data, and a
 * deviceExtParams JSON string holding sptCashier. It also checks that the engine's alarm monitor
 * is a CashierAlarmMonitor.
 */
package com.alibaba.android.halo.cashier.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.fancy.ultron.widget.HaloUltronContainer;
import com.alibaba.android.halo.base.HaloEngine;
import com.alibaba.android.halo.cashier.utils.CashierAlarmMonitor;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import mtopsdk.mtop.intf.Mtop;

/** The cashier page asks the cashier platform for its consult page with the caller's params. */
@RunWith(RobolectricTestRunner.class)
public class CashierConfigFactoryTest {
    private FragmentActivity activity;

    @Before
    public void setUp() {
        // The sent-request list is static, so clearing it means index 0 is this test's request.
        Mtop.clearSent();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    @Test
    public void renderSendsTheConsultRequestWithTheCallersParams() throws Exception {
        HaloUltronContainer container = new HaloUltronContainer(activity);
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", "1001");
        CashierConfig config = CashierConfigFactory.setUp(activity, container).setReqParams(params);
        HaloEngine engine = new HaloEngine();
        engine.setup(config);

        engine.render();
        // Drains the main looper and sleeps, for at most 50 passes of 20 ms, until a request is
        // recorded.
        for (int i = 0; i < 50 && Mtop.sent().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }

        assertEquals("mtop.cashierplatform.ultron.postCashierConsult", Mtop.sent().get(0).apiName);
        JSONObject data = JSON.parseObject(Mtop.sent().get(0).data);
        assertEquals("1001", data.getString("orderId"));
        // deviceExtParams is itself a JSON string inside the request data, so it is parsed a
        // second time.
        JSONObject device = JSON.parseObject(data.getString("deviceExtParams"));
        assertEquals("3.1.8.2", device.getString("sptCashier"));
        // The cashier's alarm monitor is the engine's, so payment points reach it.
        assertTrue(engine.getAlarmMonitor() instanceof CashierAlarmMonitor);
    }
}
