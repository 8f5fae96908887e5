/*
 * Carries one coupon's details as public fields with no logic. Amounts, times and codes are kept
 * as strings, and canUse with reason tells whether the coupon can still be applied.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class DiscountParkingInfo implements Serializable{

    /**
     * 券优惠券主键
     * 存储优惠券ID
     */
    public String parkId;

    /**
     * 券实例ID
     */
    public String couponId;

    /**
     * 优惠券名称
     */
    public String discountName;

    /**
     * 优惠券外观描述
     */
    public String discountValueStr;

    /**
     * 优惠金额（单位：分）
     */
    public String discountValue;

    /**
     * 开始/生效时间
     */
    public String startTime;

    /**
     * 结束/失效时间
     */
    public String endTime;

    /**
     * 是否可以继续使用
     */
    public boolean canUse;

    /**
     * 不可使用原因（优惠券已过期或者条件不符合需要提示原因）
     */
    public String reason;

    /**
     * 券来源（空或者 0 - 自有券， 1- 外部券）
     */
    public String issuerType;

    /**
     * 外部券发行方
     */
    public String issueId;

    /**
     * 优惠券优先级
     */
    public String priority;

    /**
     * 优惠券详情
     */
    public String detail;

    /**
     * 本地时长优惠券传递计算规则（可以忽略）
     */
    public String calculateType;

    /**
     * discountType and discountDesc are the only fields without notes; discountType is an int and
     * is 0 until set.
     */
    public int discountType;

    public String discountDesc;


}
