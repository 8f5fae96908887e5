package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.List;

/**
 * Describes a shop's stored-value card offer: display name and pictures, sales and scope counts,
 * recharge rules, and a link.
 */
public class ShopCardInfo implements Serializable {
    public String id;
    public String dispalyName;
    public String logoPic;
    public String backgroundPic;
    public int type;//bit-0:1.amountModel,0:countModel
    public String sales;
    public String scopesNum;
    public List<CardRule> chargeRules;
    public String actUrl;

    public class CardRule implements Serializable {
        public float rechargePay;//充值面值
        public float discountValue;//打折的值
        public float givingValue;//送的值
    }

    /**
     * True only when type is exactly 1. Any other value, including 0, gives false.
     */
    public boolean isPriceDiscount() {
        return type == 1;
    }
}
