/*
 * Holds bracketed prefixes for log tags that mark entry calls and calls crossing between the Java
 * and C++ sides.
 */
package com.alipay.android.phone.onsitepay.sdk.biz.utils;

public class LogTag {
    /**
     * 入口
     */
    public static final String Entrance = "[Entrance]";

    /**
     * java侧调用
     */
    public static final String JavaCallCpp = "[JavaCallCpp]";

    /**
     * cpp侧调用
     */
    public static final String CppCallJava = "[CppCallJava]";

}
