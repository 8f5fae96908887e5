/*
 * A mall coupon with its info and remaining count, time and sold count, all as Strings.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

/**
 * 商家优惠券
 */

public class MallCouponInfo implements Serializable {
    public CouponInfo quanInfo;

    public String remainingCount;
    public String remainingTime;
    public String soldCount;

}
