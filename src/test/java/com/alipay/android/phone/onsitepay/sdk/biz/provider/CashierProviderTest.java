/*
 * Drives OnsitePayCashierAdapter.openCashier and checks the activity it starts: the order string
 * travels as order_info and the extra JSON as extend_params. The callback must get the first
 * pay-result broadcast as JSON and nothing after it. Results go through the application's
 * LocalBroadcastManager, and the main looper is idled before each poll so that delivery has run.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.android.phone.onsitepay.sdk.biz.adapter.OnsitePayCashierAdapter;
import com.alipay.android.phone.onsitepay.sdk.biz.manager.OspManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * CashierProvider's CashierPayBroadcast: the cashier page is opened with the order, and the first
 * pay result it broadcasts reaches the caller as JSON; later results are not heard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CashierProviderTest {

    @After
    public void tearDown() {
        // Both singletons hold state from this test: the context set below and the registered
        // receivers. They are cleared so that a later test starts without this test's context and
        // listeners.
        ReflectionHelpers.setStaticField(OspManager.class, "mInstance", null);
        ReflectionHelpers.setStaticField(LocalBroadcastManager.class, "mInstance", null);
    }

    @Test
    public void firstPayResultReachesTheCallerOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The SDK's context, as setBaseContext keeps it (its native set-up is not run here).
        ReflectionHelpers.setField(OspManager.get(), "mContext", app);
        // A capacity of 4 leaves room for stray callbacks. A second delivery would then show up in
        // the last poll instead of failing the add on a full queue.
        final BlockingQueue<String> results = new ArrayBlockingQueue<>(4);

        new OnsitePayCashierAdapter().openCashier(app, "trade_no=42", new JSONObject().put("scene", "onsite"), results::add);

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alipay.android.app.pay.MiniLaucherActivity", opened.getComponent().getClassName());
        assertEquals("trade_no=42", opened.getStringExtra("order_info"));
        assertEquals("{\"scene\":\"onsite\"}", opened.getStringExtra("extend_params"));

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(app);
        lbm.sendBroadcast(new Intent("com.alipay.android.app.pay.ACTION_PAY_SUCCESS").putExtra("resultStatus", "9000"));
        // LocalBroadcastManager hands broadcasts to receivers on the main looper, so the looper is
        // idled before polling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("{\"resultStatus\":\"9000\"}", results.poll(2, TimeUnit.SECONDS));

        lbm.sendBroadcast(new Intent("com.alipay.android.app.pay.ACTION_PAY_FAILED").putExtra("resultStatus", "4000"));
        shadowOf(Looper.getMainLooper()).idle();
        // A null after a 200 ms wait shows that the failure broadcast was not passed on once the
        // first result had been delivered.
        assertNull(results.poll(200, TimeUnit.MILLISECONDS));
    }
}
