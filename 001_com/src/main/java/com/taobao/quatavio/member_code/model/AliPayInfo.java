/*
 * Holds an Alipay account status result as plain public fields, with the account record nested in
 * alipay and serializable along with its owner.
 */
package com.taobao.quatavio.member_code.model;

import java.io.Serializable;

public class AliPayInfo implements Serializable {
    public AliPay alipay;
    public String authCodePrefix;
    public boolean success;
    public boolean hasAlipay;
    public boolean closeReversePay;
    public boolean userOldVerTrade;

    /**
     * AliPay is a non-static inner class, so each instance holds a reference to an enclosing
     * AliPayInfo.
     */
    public class AliPay implements Serializable {
        public String userId;
        public String accountNo;
        public String account;
        public int status;
        public String statusDesc;
        public int audited;
        public String statusTip;
        public int activeStatus;
        public String activeStatusDesc;
        public int enableStatus;
        public String enableStatusDesc;
    }
}
