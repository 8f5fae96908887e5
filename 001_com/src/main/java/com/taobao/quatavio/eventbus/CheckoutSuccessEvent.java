/*
 * Records a pay code and a checkout time. useful() decides whether that checkout is still recent
 * enough to act on, with the time window read from remote config.
 */
package com.taobao.quatavio.eventbus;

import android.text.TextUtils;

import com.taobao.quatavio.utils.OrangeConfigUtil;

public class CheckoutSuccessEvent {

    /**
     * 支付码
     */
    private String payCode;

    /**
     * 结账时间
     */
    private long checkoutTime;

    public CheckoutSuccessEvent(String payCode, long checkoutTime) {
        this.payCode = payCode;
        this.checkoutTime = checkoutTime;
    }

    public long getCheckoutTime() {
        return checkoutTime;
    }

    public String getPayCode() {
        return payCode;
    }

    /**
     * 判断该结账是否有用
     * 规则：有支付码，且支付时差在指定范围内
     *
     * @return true-有效
     */
    public boolean useful() {

        // 当前系统时间
        long now = System.currentTimeMillis();

        // 配置时间，默认5分钟
        int failureTime = Integer.parseInt(OrangeConfigUtil.getConfig("CHECKOUT_SUCCESS_FAILURE_TIME", "" + (5 * 60 * 1000)));

        // Checkout time is compared with currentTimeMillis, so it must be in epoch milliseconds.
        // With the default 300000 ms window, a checkout 200000 ms old with a non-empty code
        // passes. One 400000 ms old fails. A config value that is not an integer makes parseInt
        // throw.
        return !TextUtils.isEmpty(getPayCode()) && (now - getCheckoutTime()) <= failureTime;
    }
}
