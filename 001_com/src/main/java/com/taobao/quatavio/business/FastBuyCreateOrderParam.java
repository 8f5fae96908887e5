/*
 * Plain holder of fast-buy order fields; the fees are long values.
 */
package com.taobao.quatavio.business;

public class FastBuyCreateOrderParam {
    public long totalFee;
    public long storeId;
    public long undiscountableFee;
    public String tradeNo;
    public String subject;
}
