/*
 * Serializable result record with no behaviour: a success flag, a status, two shortfall flags,
 * trade identifiers, a sign value and message texts.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class CreateRightsInfo implements Serializable {
    public boolean success;
    public String status;
    public boolean ingotsNotEnough;
    public boolean balanceNotEnough;
    public String ingotsUrl;
    public String tradeNo;
    public String sign;
    public String alipayTradeNo;
    public String notice;
    public String errorMsg;
}
