/* Stand-in for the Alipay mobile network SDK (com.alipay.mobile.common.transport): the transport's context, the running application (ActivityThread.currentApplication), or null before there is one. */
package com.alipay.mobile.common.transport.utils;

import android.content.Context;

public class TransportEnvUtil {

    public static Context getContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
