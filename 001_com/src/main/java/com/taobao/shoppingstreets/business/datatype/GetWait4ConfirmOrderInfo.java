/*
 * Serializable snapshot of a trade awaiting confirmation: amounts as long values, the store,
 * candidate pay channels, gifts to show after payment, and rights held in a FlashPayRightsInfo.
 */
package com.taobao.shoppingstreets.business.datatype;

import com.taobao.quatavio.business.PayChannelInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class GetWait4ConfirmOrderInfo implements Serializable {

    public long userId;
    public long totalAmount;
    public long undiscountableAmount;
    public long storeId;
    public String storeName;
    public String tradeStatus;
    public String tradeNo;
    public String subject;
    public ArrayList<PayChannelInfo> payChannels;
    public ArrayList<PayReturnRights> showGiftsAfterPaid;
    public FlashPayRightsInfo rights;
    public boolean useOld;
}
