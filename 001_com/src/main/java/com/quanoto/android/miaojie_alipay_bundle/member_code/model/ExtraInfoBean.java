/*
 * Plain holder for an open flag and a long balance value.
 */
package com.quanoto.android.miaojie_alipay_bundle.member_code.model;

public class ExtraInfoBean {

    public boolean open;
    public long availableBalance;
}
