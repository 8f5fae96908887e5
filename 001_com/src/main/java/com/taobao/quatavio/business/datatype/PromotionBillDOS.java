package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

/**
 * One promotion used on an order: its kind of right (bizType: 1 惠, 2 券, 3 团, 4 享, 5 返, 6 红包券,
 * as OrderDetailQuanAdapter reads them), how it is described and the amount it took off, in fen.
 */
public class PromotionBillDOS implements Serializable {
    private int bizType;
    private String subject;
    private String simpleDesc;
    private long amount;

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSimpleDesc() {
        return simpleDesc;
    }

    public void setSimpleDesc(String simpleDesc) {
        this.simpleDesc = simpleDesc;
    }

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }
}
