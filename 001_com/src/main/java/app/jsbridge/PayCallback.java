/*
 * Relays a payment result to a Cordova JavaScript call, then releases the WeChatHelper that
 * started the payment.
 */
package app.jsbridge;

import app.ui.WeChatHelper;

import com.dradator.shopcore.adapter.third.IPayListener;

import org.apache.cordova.CallbackContext;

public final class PayCallback implements IPayListener {
    public final CallbackContext callbackContext;
    public final WeChatHelper host;

    public PayCallback(CallbackContext context, WeChatHelper host) {
        this.callbackContext = context;
        this.host = host;
    }


    @Override
    public void callback(int code, String msg) {
        // Zero resolves the call without data and msg goes unused; a nonzero code rejects it with
        // that number. The helper is released on both paths.
        if (code == 0) {
            callbackContext.success();
        } else {
            callbackContext.error(code);
        }
        //每次调用支付之后，调用 release()
        host.release();
    }
}
