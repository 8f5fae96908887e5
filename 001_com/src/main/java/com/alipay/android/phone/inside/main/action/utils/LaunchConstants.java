/*
 * Holds one int constant, equal in value to JiebeiConstants but separate.
 */
package com.alipay.android.phone.inside.main.action.utils;

public class LaunchConstants {

    /**
     * 支付宝app版本checkcode检测最小版本
     */
    public static final int ALIPAY_MIN_VERSION_FOR_CHECK = 126;
}
