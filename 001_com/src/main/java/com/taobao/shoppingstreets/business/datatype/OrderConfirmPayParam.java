/*
 * Request parameters for confirming payment of an order, sent through the inherited
 * RequestParameter; fees are longs, while soldItemIds and quans are each a single string.
 */
package com.taobao.shoppingstreets.business.datatype;

import com.taobao.quatavio.business.datamanager.bean.RequestParameter;

public class OrderConfirmPayParam extends RequestParameter {
    public long actPayFee;
    public String buyerNote;
    public String deliverAddress;
    public String payChannel;
    public String pickupTime;
    public String quans;
    public int selectedReceiptWay;
    public String soldItemIds;
    public long totalFee;
    public String tradeNo;
    public long undiscountableFee;
}
