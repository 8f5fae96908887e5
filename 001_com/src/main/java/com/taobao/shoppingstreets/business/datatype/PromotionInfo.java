/*
 * Serializable promotion card: image, title, validity text, type, jump target, and before and
 * after prices. The prices are kept as strings, so no arithmetic happens here.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class PromotionInfo implements Serializable {
    /**
     * 活动显示的图片
     */
    public String logo;
    /**
     * 活动名称
     */
    public String title;
    /**
     * 活动有效期
     */
    public String validateDate;
    /**
     * 活动类型：0-优惠券；1-活动
     */
    public int promotionType;
    /**
     * 活动跳转地址
     */
    public String schema;
    /**
     * 优惠后价格
     */
    public String discountPrice;
    /**
     * 优惠前价格
     */
    public String originPrice;

}
