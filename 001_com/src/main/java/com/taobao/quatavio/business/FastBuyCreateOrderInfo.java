/*
 * Serializable holder for a created fast-buy order: trade numbers, store and buyer details, the
 * total amount, pay channels, after-payment gifts and recalculated rights, all set directly
 * through public fields.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.ShowGiftsAfterPaidInfo;

import java.io.Serializable;
import java.util.ArrayList;

public   class FastBuyCreateOrderInfo implements Serializable {
    public  String outTradeNo;
    public  String storeName;
    public String buyerNick;
    public  long buyerId;
    public long totalAmount;
    public  String tradeNo;
    public  long storeId;

    public ArrayList<PayChannelInfo> payChannels;
    public ArrayList<ShowGiftsAfterPaidInfo> showGiftsAfterPaid;
    public RecalRightsModelInfo rights;
}
