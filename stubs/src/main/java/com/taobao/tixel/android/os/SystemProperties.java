/* Stand-in for the video SDK's platform helpers (com.taobao.tixel.android.os): reads system properties through the platform's hidden class. See README. */
package com.taobao.tixel.android.os;

import java.lang.reflect.Method;

public final class SystemProperties {

    /** The property's value; "" when it is unset or cannot be read. */
    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String defaultValue) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            Object value = get.invoke(null, key, defaultValue);
            return value instanceof String ? (String) value : defaultValue;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return defaultValue;
        }
    }
}
