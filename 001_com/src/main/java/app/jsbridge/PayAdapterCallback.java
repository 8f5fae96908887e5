/*
 * Relays a payment result from a PayAdapter to a Cordova JavaScript call, then releases that
 * adapter.
 */
package app.jsbridge;

import com.dradator.shopcore.adapter.third.IPayListener;
import com.dradator.shopcore.adapter.third.PayAdapter;

import org.apache.cordova.CallbackContext;

public final class PayAdapterCallback implements IPayListener {
    public final CallbackContext callbackContext;
    public final PayAdapter adapter;

    public PayAdapterCallback(CallbackContext context, PayAdapter adapter) {
        this.callbackContext = context;
        this.adapter = adapter;
    }


    @Override
    public void callback(int code, String msg) {
        // Code 0 resolves with no payload and drops msg; any other code rejects with the numeric
        // code. release runs after either outcome.
        if (code == 0) {
            callbackContext.success();
        } else {
            callbackContext.error(code);
        }
        adapter.release();
    }
}
