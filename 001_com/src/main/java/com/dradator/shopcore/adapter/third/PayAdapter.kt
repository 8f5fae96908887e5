/*
 * Base type for payment adapters, with a factory that picks the subclass from a PayType. Callers
 * get an adapter from PayAdapterFactory.create, attach an IPayListener, call pay with the payment
 * data and call release when done. Results reach the caller through the payListener field, which
 * stays null until setPayListener is called.
 */
package com.dradator.shopcore.adapter.third

import alipay.AliPayAdapter
import pay.OrderPayAdapter
import app.ui.WeChatPayAdapter

import android.app.Activity
import android.content.Context

abstract class PayAdapter(activity: Activity) {
    enum class PayStatus {
        Default,  // 一开始未定义状态
        Paying, // 正在支付中
        Paid, // 已支付
        Failed,  // 支付失败
        UnKnown // 支付平台未知状态
    }

    @JvmField
    var payListener: IPayListener? = null
    @JvmField
    var context: Context = activity

    open fun setPayListener(iPayListener: IPayListener) {
        payListener = iPayListener
    }

    abstract fun pay(payData: Any?)

    open fun release() {}

    object PayAdapterFactory {
        @JvmStatic
        fun create(type: PayType?, activity: Activity): PayAdapter {
            val result: PayAdapter
            // A null type, or any PayType other than WECHAT and ALIPAY, falls through to
            // OrderPayAdapter, so create never returns null.
            result = when (type) {
                PayType.WECHAT -> {
                    WeChatPayAdapter(activity)
                }
                PayType.ALIPAY -> {
                    AliPayAdapter(activity)
                }
                else -> {
                    OrderPayAdapter(activity)
                }
            }
            return result
        }
    }

    init {
        val status = PayStatus.Default
    }
}
