package com.dradator.shopcore.adapter.third;

/** The payment channels a pay adapter is made for (anything else uses the order pay adapter). */
public enum PayType {
    WECHAT,
    ALIPAY,
    ORDER
}
