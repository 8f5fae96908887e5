/*
 * Serializable result that bundles a Recal2RightsInfo with pay channels and gifts shown after
 * payment, plus the store, trade and user ids and the total and undiscountable amounts as longs.
 */
package com.taobao.quatavio.business.datatype;

import com.taobao.quatavio.business.PayChannelInfo;

import java.io.Serializable;
import java.util.ArrayList;
import com.taobao.shoppingstreets.business.datatype.PayReturnRights;

public class Recal2RightsModelInfo implements Serializable {
    public Recal2RightsInfo rights;
    public ArrayList<PayChannelInfo> payChannels;
    public ArrayList<PayReturnRights> showGiftsAfterPaid;
    public String storeId;
    public String tradeNo;
    public long totalAmount;
    public long undiscountableAmount;
    public String userId;
}
