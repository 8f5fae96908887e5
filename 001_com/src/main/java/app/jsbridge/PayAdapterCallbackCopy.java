/*
 * Relays a payment result from a PayAdapter to a Cordova JavaScript call, then releases that
 * adapter.
 */
package app.jsbridge;

import com.dradator.shopcore.adapter.third.IPayListener;
import com.dradator.shopcore.adapter.third.PayAdapter;

import org.apache.cordova.CallbackContext;

public final class PayAdapterCallbackCopy implements IPayListener {
    public final CallbackContext callbackContext;
    public final PayAdapter adapter;

    public PayAdapterCallbackCopy(CallbackContext context, PayAdapter adapter) {
        this.callbackContext = context;
        this.adapter = adapter;
    }

    @Override
    public void callback(int code, String msg) {
        // On code 0 the JavaScript side gets success without data and msg is ignored. Any nonzero
        // code is passed to error unchanged, and release follows in both cases.
        if (code == 0) {
            callbackContext.success();
        } else {
            callbackContext.error(code);
        }
        adapter.release();
    }
}
