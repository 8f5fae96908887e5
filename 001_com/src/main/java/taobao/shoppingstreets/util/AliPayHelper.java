/*
 * Starts a payment and turns the result broadcast into a callback. pay registers a fresh
 * AliPayBroadcastReceiver on the local broadcast manager for the success and failure actions, and
 * only then starts the payment activity. The receiver maps the broadcast to paySuccess, payFailed
 * or payCancel, then unregisters itself.
 */
package taobao.shoppingstreets.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.taobao.shoppingstreets.activity.BaseActivity;

public class AliPayHelper {

    public static final String APP_PACKAGE = "com.taobao.quatavio";
    public static final String ACTION_PAY_SUCCESS = "com.alipay.android.app.pay.ACTION_PAY_SUCCESS";
    public static final String ACTION_PAY_FAILED = "com.alipay.android.app.pay.ACTION_PAY_FAILED";
    /**
     * FAIL_TYPE_PROCESSING is sent only for resultStatus "8000", and FAIL_TYPE_GENERIC is sent for
     * any other failure that is not a cancel.
     */
    public static final int FAIL_TYPE_PROCESSING = 1;
    public static final int FAIL_TYPE_GENERIC = 2;

    public interface AliPayCallBack {
        void paySuccess();

        void payFailed(int code);

        void payCancel();
    }

    /**
     * @param context  上下文
     * @param orderStr 订单信息
     * @param callBack 回调
     */
    public static void pay(BaseActivity context, String orderStr, AliPayCallBack callBack) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_PAY_FAILED);
        intentFilter.addAction(ACTION_PAY_SUCCESS);
        AliPayBroadcastReceiver receiver = new AliPayBroadcastReceiver(callBack);
        // Registration happens before startActivity, so a result broadcast sent while the payment
        // screen runs still finds this receiver.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
        Intent intent = new Intent();
        //指定直接发送在本程序内
        intent.setPackage(APP_PACKAGE);
        intent.setAction("com.alipay.mobilepay.android");
        //orderStr 原样传递
        intent.putExtra("order_info", orderStr);
        context.startActivity(intent);
    }

    /**
     * Each instance serves a single pay call and is removed after its first non-null broadcast.
     */
    public static class AliPayBroadcastReceiver extends BroadcastReceiver {

        private AliPayCallBack mCallBack;

        public AliPayBroadcastReceiver(AliPayCallBack callBack) {
            mCallBack = callBack;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent returns before unregistering, so in that case the receiver stays
            // registered.
            if (intent == null) {
                return;
            }
            if (mCallBack != null) {
                String action = intent.getAction();
                // resultStatus "8000" becomes payFailed(FAIL_TYPE_PROCESSING) and "6001" becomes
                // payCancel. Any other value, including a missing extra (null), becomes
                // payFailed(FAIL_TYPE_GENERIC).
                if (ACTION_PAY_FAILED.equals(action)) {
                    String resultStatus = intent.getStringExtra("resultStatus");
                    if (TextUtils.equals(resultStatus, "8000")) {
                        mCallBack.payFailed(FAIL_TYPE_PROCESSING);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        mCallBack.payCancel();
                    } else {
                        mCallBack.payFailed(FAIL_TYPE_GENERIC);
                    }
                } else {
                    // The filter admits only two actions, so any action other than the failure
                    // action here is the success action.
                    mCallBack.paySuccess();
                }
            }
            //执行完回调后注销
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }
    }
}
