package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

/**
 * A coupon (or other right) used in a paid order, as the after-payment query returns it: its title,
 * the amount it took off (in fen) and its kind (bizType 1..6: discount, coupon, group buy, share,
 * rebate, red packet).
 */
public class UseQuanInfo implements Serializable {

    public String couponTitle;
    public long deductFee;
    public int bizType;

    public String getCouponTitle() {
        return couponTitle;
    }

    public void setCouponTitle(String couponTitle) {
        this.couponTitle = couponTitle;
    }

    public long getDeductFee() {
        return deductFee;
    }

    public void setDeductFee(long deductFee) {
        this.deductFee = deductFee;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }
}
