/*
 * Checks AliPayHelper.startPay from an Activity. It starts a cashier activity with the order JSON,
 * and a receiver on LocalBroadcastManager turns the first result broadcast into exactly one
 * callback. Each callback appends text to calls, so a test compares the whole sequence at once.
 * Replies are sent with sendBroadcastSync and the looper is idled after each, so every reply is
 * fully handled before the next.
 */
package com.dradator.shopcore.adapter.third.ali;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** A payment started through startPay from a screen (as AliPayAdapter does): its PayResultReceiver reports the cashier's first answer, then stops listening. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AliPayHelperTest {

    /**
     * Callback invocations in order, recorded as success, cancel or failed with its code.
     */
    private final List<String> calls = new ArrayList<>();
    private final AliPayHelper.AliPayCallBack callBack = new AliPayHelper.AliPayCallBack() {
        @Override
        public void paySuccess() {
            calls.add("success");
        }

        @Override
        public void payFailed(int errorCode) {
            calls.add("failed " + errorCode);
        }

        @Override
        public void payCancel() {
            calls.add("cancel");
        }
    };

    /**
     * Plays the cashier's reply as a local broadcast with the given action. resultStatus is added
     * only when status is non-null, as for the success replies here.
     */
    private void answer(Activity app, String action, String status) {
        Intent result = new Intent(action);
        if (status != null) {
            result.putExtra("resultStatus", status);
        }
        // sendBroadcastSync delivers to the matching receivers before it returns.
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(result);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startsTheCashierAndReportsItsFirstAnswerOnly() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        AliPayHelper.startPay(app, "{\"order\":\"A1\"}", callBack);

        Intent started = shadowOf(app).getNextStartedActivity();
        // The cashier is started by its action, with the order string passed unchanged as
        // order_info.
        assertEquals("com.alipay.mobilepay.android", started.getAction());
        assertEquals("{\"order\":\"A1\"}", started.getStringExtra("order_info"));

        // A failed reply with status 6001 is reported as cancel. The success reply after it
        // produces nothing, as the receiver stopped after the first answer, so calls holds only
        // cancel.
        answer(app, "com.alipay.android.app.pay.ACTION_PAY_FAILED", "6001");
        answer(app, "com.alipay.android.app.pay.ACTION_PAY_SUCCESS", null);
        assertEquals("[cancel]", calls.toString());
    }

    @Test
    public void failureStatusesMapToTheirCodes() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        AliPayHelper.startPay(app, "{}", callBack);
        // Each startPay listens for one answer. Status 8000 maps to failed 1, 4000 to failed 2,
        // and the success action with no status to success.
        answer(app, "com.alipay.android.app.pay.ACTION_PAY_FAILED", "8000");
        AliPayHelper.startPay(app, "{}", callBack);
        answer(app, "com.alipay.android.app.pay.ACTION_PAY_FAILED", "4000");
        AliPayHelper.startPay(app, "{}", callBack);
        answer(app, "com.alipay.android.app.pay.ACTION_PAY_SUCCESS", null);
        assertEquals("[failed 1, failed 2, success]", calls.toString());
    }
}
