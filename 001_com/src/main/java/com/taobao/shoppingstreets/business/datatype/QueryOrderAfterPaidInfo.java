/*
 * The order state after payment, with the rewards, the quans used and the member binding status.
 */
package com.taobao.shoppingstreets.business.datatype;

import com.taobao.quatavio.business.datatype.UseQuanInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryOrderAfterPaidInfo implements Serializable {

    /**
     * The three memberStatus values the code defines: -1, 0 and 1.
     */
    public static final int MEMBER_NOT_SUPPORT = -1;
    public static final int SUPPORT_AND_BINDED = 1;
    public static final int SUPPORT_BUT_NOT_BINDED = 0;
    public ArrayList<PayReturnRights> giftsAfterPaid;
    public long mallId;
    /**
     * Starts at -1, the value of MEMBER_NOT_SUPPORT, so an object that never gets a status reads
     * as not supported.
     */
    public int memberStatus = -1;
    public String phone;
    public long saveAmount;
    public ArrayList<PayReturnRights> showGiftsAfterPaid;
    public String showOutTradeNo;
    public String showTradeNo;
    public long storeId;
    public long totalAmount;
    public String tradeNo;
    public String tradeStatus;
    public ArrayList<UseQuanInfo> useQuans;
}
