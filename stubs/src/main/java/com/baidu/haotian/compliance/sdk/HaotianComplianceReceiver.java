/* Stand-in for the Haotian privacy-compliance SDK (com.baidu.haotian.compliance.* parts not in the tree): keeps the policy state and what it is given; no engine plugin or server is on board. */
package com.baidu.haotian.compliance.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Receives the broadcasts the SDK's plugins asked for; with no plugin on board they go nowhere. */
public class HaotianComplianceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        dispatchIntent(getClass().getClassLoader(), intent, context);
    }

    /** Would hand the intent to the plugin receivers loaded by the class loader; none is loaded. */
    public static void dispatchIntent(ClassLoader loader, Intent intent, Context context) {
    }
}
