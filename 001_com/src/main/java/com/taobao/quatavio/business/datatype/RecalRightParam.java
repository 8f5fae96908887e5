/*
 * Serializable parameters naming the user, store and trade, the total and undiscountable fees, and
 * a free-form options string.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class RecalRightParam implements Serializable {
    public long userId;
    public long storeId;
    public long totalFee;
    public long undiscountableFee;
    public String options;
    public String tradeNo;
}
