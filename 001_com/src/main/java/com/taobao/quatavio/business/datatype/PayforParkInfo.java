/*
 * Holds the values for paying one parking fee: amount, plate, mall, order id, a signature string,
 * and whether the payment is free.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class PayforParkInfo implements Serializable {
    public String money;
    public String carNo;
    public long mallId;
    public long orderId;
    public String SignStr;

    public boolean isFree;//是否是免费缴费
}
