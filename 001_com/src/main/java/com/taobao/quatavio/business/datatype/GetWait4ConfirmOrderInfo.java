/*
 * Order details awaiting confirmation: amounts, store, rights info and the lists of pay channels
 * and gifts shown after payment. tradeNo and tradeStatus sit on the same object as the pre-payment
 * fields.
 */
package com.taobao.quatavio.business.datatype;

import com.taobao.quatavio.business.PayChannelInfo;

import java.io.Serializable;
import java.util.ArrayList;
import com.taobao.shoppingstreets.business.datatype.FlashPayRightsInfo;
import com.taobao.shoppingstreets.business.datatype.PayReturnRights;

public class GetWait4ConfirmOrderInfo implements Serializable {

    public String subject;
    /**
     * Amounts are longs, so no fractional part is held; undiscountableAmount is a separate field
     * beside totalAmount.
     */
    public long totalAmount;
    public long undiscountableAmount;
    public long userId;
    public long storeId;
    public boolean useOld;
    public String storeName;
    public FlashPayRightsInfo rights;
    public ArrayList<PayChannelInfo> payChannels;
    /**
     * Gift rights listed for display after the order is paid.
     */
    public ArrayList<PayReturnRights> showGiftsAfterPaid;

    public String tradeNo;
    public String tradeStatus;
}
