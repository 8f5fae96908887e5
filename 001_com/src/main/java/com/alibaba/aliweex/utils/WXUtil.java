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
