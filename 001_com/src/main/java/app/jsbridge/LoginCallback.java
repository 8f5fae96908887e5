/*
 * Relays a third-party login result to a Cordova JavaScript call, then releases the WeChatHelper
 * passed in at construction.
 */
package app.jsbridge;

import app.ui.WeChatHelper;

import com.dradator.shopcore.adapter.third.ILoginListener;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoginCallback implements ILoginListener {
    public final CallbackContext callbackContext;
    public final WeChatHelper host;

    public LoginCallback(CallbackContext context, WeChatHelper host) {
        this.callbackContext = context;
        this.host = host;
    }

    @Override
    public void callback(int code, String msg) {
        // Code 0 means success, and msg then carries the code sent to JavaScript as {"jsCode":
        // msg}. If put throws, success is still sent with the object as built so far. Any other
        // code is passed to error as a number.
        if (code == 0) {
            JSONObject result = new JSONObject();
            try {
                result.put("jsCode",msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            callbackContext.success(result);
        } else {
            callbackContext.error(code);
        }
        //每次调用登录之后，调用 release()。
        host.release();
    }
}
