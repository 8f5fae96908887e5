/* Stand-in for the Alipay pay SDK init (com.alipay.android.init.*): keeps the app provider, logs to logcat. See README. */
package com.alipay.android.init.provider;

import android.util.Log;

/** What the pay SDK asks the app for; here, where its log goes. */
public class DefaultAppProvider {

    public void printLog(int level, String tag, String text) {
        Log.println(level, tag == null ? "PaySdk" : tag, String.valueOf(text));
    }
}
