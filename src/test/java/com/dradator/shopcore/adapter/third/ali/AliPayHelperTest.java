package com.dradator.shopcore.adapter.third.ali;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop payment through Alipay: the pay screen is asked for from the paying activity (as
 * AliPayAdapter does with its PayAdapter's activity), and its result broadcast reaches the caller once.
 */
@RunWith(RobolectricTestRunner.class)
public class AliPayHelperTest {

    private final List<String> results = new ArrayList<>();

    private final AliPayHelper.AliPayCallBack callBack = new AliPayHelper.AliPayCallBack() {
        @Override
        public void paySuccess() {
            results.add("success");
        }

        @Override
        public void payFailed(int errorCode) {
            results.add("failed " + errorCode);
        }

        @Override
        public void payCancel() {
            results.add("cancel");
        }
    };

    private static void sendResult(Application app, String action, String status) {
        Intent result = new Intent(action);
        if (status != null) {
            result.putExtra("resultStatus", status);
        }
        LocalBroadcastManager.getInstance(app).sendBroadcastSync(result);
    }

    @Test
    public void startsThePayScreenAndReportsCancelOnce() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AliPayHelper.startPay(activity, "{\"order\":1}", callBack);
        Intent pay = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.alipay.mobilepay.android", pay.getAction());
        assertEquals("{\"order\":1}", pay.getStringExtra("order_info"));

        sendResult(app, "com.alipay.android.app.pay.ACTION_PAY_FAILED", "6001");
        sendResult(app, "com.alipay.android.app.pay.ACTION_PAY_SUCCESS", null);
        assertEquals(1, results.size());
        assertEquals("cancel", results.get(0));
    }

    @Test
    public void failureStatusesAreTold() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AliPayHelper.startPay(activity, "{}", callBack);
        sendResult(app, "com.alipay.android.app.pay.ACTION_PAY_FAILED", "8000");
        AliPayHelper.startPay(activity, "{}", callBack);
        sendResult(app, "com.alipay.android.app.pay.ACTION_PAY_FAILED", "4000");
        AliPayHelper.startPay(activity, "{}", callBack);
        sendResult(app, "com.alipay.android.app.pay.ACTION_PAY_SUCCESS", null);
        assertEquals("[failed 1, failed 2, success]", results.toString());
    }
}
