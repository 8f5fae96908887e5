package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

/**
 * 描述:对应item普通sku， 如果是卡商品，没有sku概念，内部有默认的生成一个虚假的sku
 * <p>
 * 包含一般商品属性，以及卡商品属性。
 */
public class SKU implements Serializable{
    /**
     * skuId
     */
    public long id;
    /**
     * 商品id
     */
    public long itemId;
    /**
     * 商品标题
     */
    public String itemTitle;
    /**
     * 组合属性key
     */
    public String combinedPropValue;

    /**
     * 创建时间
     */
    public String gmtCreate;
    /**
     * 修改时间
     */
    public String gmtModified;
    /**
     * sku价格
     */
    public long price;
    /**
     * sku卡支付价
     */
    public Long vipDiscountPrice;

    /**
     * sku活动价
     */
    public long promotionPrice;
    /**
     * sku库存
     */
    public long stock;
    /**
     * 目前sku销量
     */
    public long saleCount;
    /**
     * sku状态
     */
    public int status;

    /**
     * sku是否支持365卡
     */
    public boolean zk365;
    /**
     * 已删除
     */
    public static final int STATUS_DELETED = 0;

    /** 正常 */
    public static final int STATUS_NORMAL  = 1;
}
