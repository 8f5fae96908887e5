package com.taobao.accs.dispatch;

import android.content.Context;
import android.content.Intent;

import com.taobao.accs.utl.ALog;

/**
 * The plain way of handing an intent to the service it names: Context.startService. ServiceDispatch
 * falls back to it (with "aranger_dispatch_enable" false) when it cannot run the service itself.
 */
public class IntentDispatch {
    private static final String TAG = "IntentDispatch";

    public static void dispatchIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            ALog.e(TAG, "dispatchIntent context or intent null");
            return;
        }
        try {
            context.startService(intent);
        } catch (Exception e) {
            ALog.e(TAG, "dispatchIntent error", e);
        }
    }
}
