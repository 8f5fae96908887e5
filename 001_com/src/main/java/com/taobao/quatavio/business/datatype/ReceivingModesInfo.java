/*
 * Serializable details of how an order is received. Shared fields come first, followed by store
 * fields for self-pickup and receiver fields for delivery. The PICKUP_TYPE constants fix the
 * codes: 1 for self-pickup, 2 for delivery and 3 for unknown. These are the same codes that
 * RetailSoldItemInfo.oriReceiptWay lists.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class ReceivingModesInfo implements Serializable {
    /**
     * 提货方式：未知
     */
    public final static int PICKUP_TYPE_UNKNOW = 3;
    /**
     * 提货方式：自提
     */
    public final static int PICKUP_TYPE_SELF = 1;//自提
    /**
     * 提货方式：配送
     */
    public final static int PICKUP_TYPE_DELIVERY = 2;//配送

    /**
     * 物流类型
     */
    public int logisticType;
    public String receiveDate;
    public String pickUpTimeTips;

    /**
     * 状态描述
     */
    public String statusTips;

    public int status;
    /**
     * 提货码
     */
    public String code;

    /*---------自提---------*/

    /**
     * 店铺地址
     */
    public String address;

    /**
     * 店铺名称
     */
    public String storeName;

    public String tips;

    /**
     * 门店电话
     */
    public String storePhone;

    /*---------配送---------*/

    /**
     * 收货人电话
     */
    public String receiverPhone;
    /**
     * 收货人姓名
     */
    public String receiverName;
}
