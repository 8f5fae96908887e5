package com.taobao.shoppingstreets.business.datatype;

import java.util.List;

/**
 * Coupon module payload; contents stays null unless assigned, so check before iterating.
 */
public class CustomizedCouponData extends BaseCustomizedModuleData {
    public List<MallCouponInfo> contents;
}
