/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.columbus.util;

import android.text.TextUtils;

/** Makes objects of classes named at run time. */
public class ReflectUtil {
    /** A new object of the named class (no-argument constructor); null when it cannot be made. */
    public static Object newInstance(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            return Class.forName(className).newInstance();
        } catch (Throwable t) {
            return null;
        }
    }
}
