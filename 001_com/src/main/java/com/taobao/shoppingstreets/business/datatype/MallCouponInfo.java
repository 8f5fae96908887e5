package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

/**
 * Serializable coupon listing that pairs a CouponInfo with counts and a time, all kept as Strings.
 */
public class MallCouponInfo implements Serializable{
    public CouponInfo quanInfo;
    //剩余数量
    public String remainingCount;
    //已抢数量
    public String soldCount;
    //剩余时间
    public String remainingTime;
}
