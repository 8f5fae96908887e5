/*
 * Holds only the String tag constant, and it declares no logging methods.
 */
package com.alipay.android.phone.inside.proxy.util;

/**
 * 日志工具类
 */
public class Logger {

    public static final String TAG = "inside";
}
