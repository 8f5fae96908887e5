/*
 * Holds an Alipay status payload: top-level flags saying whether an account is present and whether
 * the lookup succeeded, plus an inner record with the account's identifiers and numeric status
 * codes paired with their descriptions. AliPay is a non-static inner class, so serializing it also
 * writes its enclosing AliPayInfo.
 */
package com.quanoto.android.miaojie_alipay_bundle.member_code.model;

import java.io.Serializable;

/**
 * @explain 支付宝信息
 */
public class AliPayInfo implements Serializable {

    public AliPay alipay;
    public boolean hasAlipay;
    public boolean success;
    public String authCodePrefix;
    public boolean closeReversePay;
    public boolean userOldVerTrade;

    /**
     * 支付宝用户信息
     */
    public class AliPay implements Serializable {

        public String accountNo;
        public int activeStatus;
        public String activeStatusDesc;
        public int audited;
        public int enableStatus;
        public String enableStatusDesc;
        public int status;
        public String statusDesc;
        public String statusTip;
        public String userId;
        public String account;
    }
}
