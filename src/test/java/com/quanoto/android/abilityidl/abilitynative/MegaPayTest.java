/*
 * Runs init, builds an activity to sit on top, then calls aliPay and waits for the one completion.
 * The answer may come after the call returns, so the test polls instead of asserting at once.
 */
package com.quanoto.android.abilityidl.abilitynative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.quanoto.android.abilityidl.ability.PayAliPayParams;
import com.quanoto.android.abilityidl.ability.PayCompleteResult;
import com.quanoto.android.megability_kit.MegaInitTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Native code pays an order with Alipay through the pay ability; the payment is not made here, so the caller hears no SUCCESS. */
@RunWith(RobolectricTestRunner.class)
public class MegaPayTest {

    @Test
    public void anUnpaidOrderIsNotReportedPaid() throws Exception {
        new MegaInitTask().run(RuntimeEnvironment.getApplication(), new HashMap<String, Object>());
        Robolectric.buildActivity(Activity.class).setup();
        // Copy-on-write, so the list can take an add from another thread while the polling loop
        // below reads its size.
        final List<PayCompleteResult> results = new CopyOnWriteArrayList<>();
        PayAliPayParams params = PayAliPayParams.createInstanceOrNull();
        // A form-encoded order string, handed to the ability as it is.
        params.orderStr = "app_id=2021&biz_content=%7B%22out_trade_no%22%3A%22MJ1%22%7D";

        MegaPay.createInstance().aliPay(params, new IMegaPayEvent() {
            @Override
            public void onComplete(PayCompleteResult result) {
                results.add(result);
            }
        });
        // Waits at most 150 × 20 ms = 3 s and stops as soon as a result arrives.
        for (int i = 0; i < 150 && results.isEmpty(); i++) {
            Thread.sleep(20);
        }

        assertEquals(1, results.size());
        // Only SUCCESS is ruled out; any other status code passes.
        assertNotEquals("SUCCESS", results.get(0).statusCode);
    }
}
