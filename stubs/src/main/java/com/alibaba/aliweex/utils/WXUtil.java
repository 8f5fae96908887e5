/* Stand-in for the AliWeex SDK (com.alibaba.aliweex.*): plain stand-in on top of the Weex stand-in. See README. */
package com.alibaba.aliweex.utils;

/** Helpers of AliWeex. */
public class WXUtil {
    /** Whether a class of the name can be loaded. */
    public static boolean classLoadable(String className) {
        try {
            Class.forName(className, false, WXUtil.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }
}
