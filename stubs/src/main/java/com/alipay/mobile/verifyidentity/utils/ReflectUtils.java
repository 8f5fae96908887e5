/* Stand-in for the verify-identity SDK (com.alipay.mobile.verifyidentity.*). See README. */
package com.alipay.mobile.verifyidentity.utils;

import java.lang.reflect.Method;

/** Reflective calls on classes that may be missing; every failure answers null (or false). */
public class ReflectUtils {

    /** Calls the public static no-argument method of the named class. */
    public static Object invokeStatic(String className, String methodName) {
        try {
            Method m = Class.forName(className).getMethod(methodName);
            return m.invoke(null);
        } catch (Throwable t) {
            return null;
        }
    }

    /** Calls the public method of target with these parameter types and arguments. */
    public static Object invoke(Object target, String methodName, Class<?>[] types, Object[] args) {
        if (target == null) {
            return null;
        }
        try {
            Method m = target.getClass().getMethod(methodName, types);
            return m.invoke(target, args);
        } catch (Throwable t) {
            return null;
        }
    }

    /** Calls the public no-argument method of target. */
    public static Object invoke(Object target, String methodName) {
        return invoke(target, methodName, new Class<?>[0], new Object[0]);
    }

    /** Whether obj is an instance of the named class (false when the class is missing). */
    public static boolean isInstance(Object obj, String className) {
        if (obj == null) {
            return false;
        }
        try {
            return Class.forName(className).isInstance(obj);
        } catch (Throwable t) {
            return false;
        }
    }
}
