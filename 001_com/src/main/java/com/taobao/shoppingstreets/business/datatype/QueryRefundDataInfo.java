/*
 * Refund totals as longs, plus the list of individual refund entries.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;
import java.util.ArrayList;
import com.taobao.quatavio.business.datatype.RetailRefundDToInfo;

public class QueryRefundDataInfo implements Serializable {
    public long refundPromotionFee;
    public ArrayList<RetailRefundDToInfo> retailRefundDTOs;
    public long totalRefundFee;
}
