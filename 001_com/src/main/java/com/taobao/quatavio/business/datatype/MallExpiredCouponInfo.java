package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

/**
 * Prices and validity times are kept as the strings received; nothing here parses them.
 */
public class MallExpiredCouponInfo implements Serializable {
    public String quanId; //券ID
    public String quanName; //券标题
    public String quanLogoUrl; //券logo
    public String priceType; //类型
    public String oriPrice; //原价
    public String tradePrice; //现价
    public String effStartTime; //有效期开始
    public String effEndTime; //有效期结束
}
