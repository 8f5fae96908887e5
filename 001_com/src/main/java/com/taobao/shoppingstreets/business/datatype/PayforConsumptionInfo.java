/*
 * The result of a payment request: a sign string, the trade number and status, and a zeroPay flag.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class PayforConsumptionInfo implements Serializable {
    public String sign;
    public String tradeNo;
    public String tradeStatus;
    public boolean zeroPay;
}
