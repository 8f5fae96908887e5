/*
 * Serializable summary of one purchased order as shown in a list: store, buyer and seller
 * identity, amounts, status text and code, item rows, and the operations offered on the order.
 * Every field is public and no logic runs here, so filled values come entirely from whoever
 * populates the object.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;
import com.taobao.shoppingstreets.business.datatype.Operations;

public class BoughtListInfo implements Serializable {
    public String storeName;//商户名
    public String outTradeNo;
    public long totalAmount;
    public String quantity;//数量
    public String quantityStr;
    public String statusText;//订单状态
    public String gmtCreate;
    public long sellerId;//加购物车用的
    public String sellerNick;
    public long buyerId;
    public String buyerNick;
    public String tradeNo;//获取物流状态用的
    public long pointsAmount;
    public String ingotsPrice;
    public String ingotsAmount;
    public String payIndex;
    public String showTime;
    public String logoURL;
    public String movieURL;
    public long storeId;
    public long unitPoints;//加购物车用的
    /**
     * Amounts such as originPrice and totalAmount are longs, while quantity and the ingots values
     * are strings.
     */
    public long originPrice;

    /**
     * Item rows of this order. The list is null unless it is set, so callers must check it before
     * iterating.
     */
    public ArrayList<RetailSoldItemInfo> items;

    public String refundTip;//退款信息
    public String statusCode;
    public String subject;
    public long canRefundFee;
    public long canRefundCount;
    public long buyerTotalFundFee;
    public long promotionPrice;
    public String roomNum;
    public int initiatorType;
    public long logisticsFee;
    public ArrayList<Operations> operations;//订单操作选项
    /**
     * subOrderType is a plain int with no named values in this class.
     */
    public int subOrderType;
    public boolean preSale;
    public String source;
    public String marketing;
    public String mallGroupLogoUrl;
}
