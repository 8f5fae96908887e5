/* Stand-in for the Alipay pay SDK init (com.alipay.android.init.*): keeps the app provider, logs to logcat. See README. */
package com.alipay.android.init;

import com.alipay.android.init.provider.DefaultAppProvider;

public class PaySdkConfiguration {

    private static volatile DefaultAppProvider appProvider = new DefaultAppProvider();

    public static void setAppProvider(DefaultAppProvider provider) {
        appProvider = provider != null ? provider : new DefaultAppProvider();
    }
}
