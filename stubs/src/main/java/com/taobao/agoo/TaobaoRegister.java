/* Stand-in for the Agoo push SDK (org.android.agoo.*, com.taobao.agoo.*): registers nothing and receives nothing unless a test hands a message to TaobaoBaseIntentService.deliver (or ACCSManager.deliver for an agoo service id), which reaches the app's TaobaoBaseIntentService as the SDK would. */
package com.taobao.agoo;

import android.content.Context;
import android.util.Log;

import com.taobao.accs.AccsException;

/** Registration of the device with Agoo; no push service is reached, so it fails. */
public class TaobaoRegister {
    private static volatile int env;
    private static volatile String msgReceiveService;

    public static void setEnv(Context context, int environment) {
        env = environment;
    }

    /** Names the app's TaobaoBaseIntentService subclass that messages go to. */
    public static void setAgooMsgReceiveService(String className) {
        msgReceiveService = className;
    }

    /** The receive service named by the app, or the package's "TaobaoIntentService". */
    public static String getAgooMsgReceiveService(Context context) {
        String name = msgReceiveService;
        return name != null ? name : context.getPackageName() + ".TaobaoIntentService";
    }

    public static void register(Context context, String tag, String appKey, String appSecret, String ttid, IRegister callback) throws AccsException {
        if (context == null) {
            throw new AccsException("context null");
        }
        Log.i("TaobaoRegister", "register: no push service");
        if (callback != null) {
            callback.onFailure("-1", "no push service");
        }
    }
}
