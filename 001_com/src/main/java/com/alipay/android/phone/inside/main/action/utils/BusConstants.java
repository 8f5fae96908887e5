/*
 * Holds one compile-time int constant, which Java inlines into every reader.
 */
package com.alipay.android.phone.inside.main.action.utils;

public class BusConstants {

    /**
     * 支付宝app版本checkcode检测最小版本
     */
    public static final int ALIPAT_MIN_VERSION_FOR_CHECK = 121;
}
