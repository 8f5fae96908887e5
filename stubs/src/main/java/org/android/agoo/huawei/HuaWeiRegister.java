/* Stand-in for the Agoo push SDK (org.android.agoo.*, com.taobao.agoo.*): registers nothing and receives nothing unless a test hands a message to TaobaoBaseIntentService.deliver (or ACCSManager.deliver for an agoo service id), which reaches the app's TaobaoBaseIntentService as the SDK would. */
package org.android.agoo.huawei;

import android.content.Context;
import android.util.Log;

/** Registration with the vendor's push channel; no vendor SDK is on board, so nothing registers. */
public class HuaWeiRegister {
    public static void register(Context context) {
        Log.i("HuaWeiRegister", "register: no vendor push channel");
    }
}
