package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

/**
 * Serializable expired-coupon summary whose prices, price type and times are all Strings, so
 * nothing is parsed here.
 */
public class MallExpiredCouponInfo implements Serializable {
    public String quanId;
    public String quanName;
    public String quanLogoUrl;
    public String oriPrice;
    public String tradePrice;
    public String priceType;
    public String effStartTime;
    public String effEndTime;
}
