/*
 * Registers one AliPayBroadcastReceiver on the app's LocalBroadcastManager for both the failed and
 * success actions, sends it intents with sendBroadcastSync, and records each callback as text in
 * heard. A failure intent carries the cashier's status in its resultStatus extra; a success intent
 * carries nothing. JUnit builds a new test instance per test, so heard starts empty each time.
 */
package taobao.shoppingstreets.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay-result receiver turns the cashier's result into one callback: a cancel ("6001"), a
 * payment still being processed ("8000"), another failure, or success; it hears only the first
 * result of its payment.
 */
@RunWith(RobolectricTestRunner.class)
public class AliPayHelperTest {

    private final List<String> heard = new ArrayList<>();

    private final AliPayHelper.AliPayCallBack callBack = new AliPayHelper.AliPayCallBack() {
        @Override
        public void paySuccess() {
            heard.add("success");
        }

        @Override
        public void payFailed(int code) {
            heard.add("failed " + code);
        }

        @Override
        public void payCancel() {
            heard.add("cancel");
        }
    };

    private LocalBroadcastManager register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(AliPayHelper.ACTION_PAY_FAILED);
        filter.addAction(AliPayHelper.ACTION_PAY_SUCCESS);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        manager.registerReceiver(new AliPayHelper.AliPayBroadcastReceiver(callBack), filter);
        return manager;
    }

    private static Intent failed(String status) {
        return new Intent(AliPayHelper.ACTION_PAY_FAILED).putExtra("resultStatus", status);
    }

    @Test
    public void aCancelIsToldOnceAndLaterResultsAreNotHeard() {
        LocalBroadcastManager manager = register(RuntimeEnvironment.getApplication());

        // sendBroadcastSync delivers to matching receivers before it returns, so the asserts can
        // run at once with no looper step.
        manager.sendBroadcastSync(failed("6001"));
        // The success sent after the cancel is not heard, so heard holds one entry.
        manager.sendBroadcastSync(new Intent(AliPayHelper.ACTION_PAY_SUCCESS));

        assertEquals(1, heard.size());
        assertEquals("cancel", heard.get(0));
    }

    @Test
    public void aPaymentInProcessIsAFailureOfItsOwnKind() {
        LocalBroadcastManager manager = register(RuntimeEnvironment.getApplication());

        manager.sendBroadcastSync(failed("8000"));

        // A status of 8000 maps to FAIL_TYPE_PROCESSING, not to the generic code that 4000 gets
        // below.
        assertEquals("failed " + AliPayHelper.FAIL_TYPE_PROCESSING, heard.get(0));
    }

    @Test
    public void anUnknownStatusIsAGenericFailure() {
        LocalBroadcastManager manager = register(RuntimeEnvironment.getApplication());

        manager.sendBroadcastSync(failed("4000"));

        assertEquals("failed " + AliPayHelper.FAIL_TYPE_GENERIC, heard.get(0));
    }
}
