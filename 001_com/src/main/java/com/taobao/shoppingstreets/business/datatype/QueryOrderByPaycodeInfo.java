/*
 * Links a pay code to an order id, with an int status.
 */
package com.taobao.shoppingstreets.business.datatype;

import java.io.Serializable;

public class QueryOrderByPaycodeInfo implements  Serializable {

    public String orderId;
    public String payCode;
    public int status;
}
