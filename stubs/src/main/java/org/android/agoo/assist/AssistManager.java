/* Stand-in for the Agoo push SDK (org.android.agoo.*, com.taobao.agoo.*): registers nothing and receives nothing unless a test hands a message to TaobaoBaseIntentService.deliver (or ACCSManager.deliver for an agoo service id), which reaches the app's TaobaoBaseIntentService as the SDK would. */
package org.android.agoo.assist;

import android.content.Context;

/** Vendor channel helper; no vendor channel is on board. */
public class AssistManager {
    private static volatile boolean initialized;

    public static void init(Context context) {
        initialized = true;
    }
}
