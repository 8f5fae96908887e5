/*
 * Exercises the pay SDK service parts. RecordingAdapter implements IServiceAdapter with fixed
 * answers and records the order string passed to pay. getSdkAlixPayStub wraps the adapter in a
 * binder. Through IAlixPay.Stub.asInterface, pay, checkAccountIfExist and loadTID reach the
 * adapter and return its answers. getChannelInfo gives null. PayHelper.pay4Client on a plain
 * Robolectric activity returns BIND_FAILED.
 */
package com.alipay.android.app.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.IBinder;

import com.alipay.android.app.IServiceAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;

/** The pay SDK's service parts: its binder hands calls to the service adapter; without the wallet a client payment fails to bind. */
@RunWith(RobolectricTestRunner.class)
public class MspInitAssistServiceImplTest {

    private static class RecordingAdapter implements IServiceAdapter {
        /**
         * Last order string given to pay; null until pay is called.
         */
        String paid;

        @Override
        public String pay(String info) {
            paid = info;
            // A fixed status string, so the test can check that the adapter's reply comes back
            // through the binder unchanged.
            return "resultStatus={6001}";
        }

        @Override
        public String payWithURL(String url) {
            return "";
        }

        @Override
        public boolean checkAccountIfExist() {
            return true;
        }

        @Override
        public void registerCallback(IAlixPayCallback callback) {
        }

        @Override
        public void unregisterCallback(IAlixPayCallback callback) {
        }

        @Override
        public boolean manager(String info) {
            return false;
        }

        @Override
        public String loadTID() {
            return "tid-1";
        }
    }

    @Test
    public void theBinderHandsPaymentsToTheServiceAdapter() throws Exception {
        RecordingAdapter adapter = new RecordingAdapter();
        IBinder binder = new MspInitAssistServiceImpl().getSdkAlixPayStub(adapter);
        // Views the binder as IAlixPay, the way a client would.
        IAlixPay pay = IAlixPay.Stub.asInterface(binder);

        assertEquals("resultStatus={6001}", pay.pay("order=1"));
        // The order string reached the adapter unchanged.
        assertEquals("order=1", adapter.paid);
        assertTrue(pay.checkAccountIfExist());
        assertEquals("tid-1", pay.loadTID());
    }

    @Test
    public void theChannelIsUnknownWithoutItsClass() {
        assertNull(new MspInitAssistServiceImpl().getChannelInfo());
    }

    @Test
    public void aClientPaymentWithoutTheWalletFailsToBind() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain activity in Robolectric, where the test expects the wallet service to be absent,
        // so binding fails.
        assertEquals(PayHelper.BIND_FAILED, new PayHelper(activity).pay4Client("order=2"));
    }
}
