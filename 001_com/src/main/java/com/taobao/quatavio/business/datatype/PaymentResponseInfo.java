/*
 * Holds a payment reply: return, payment and failure URLs, a signature string and the order ids,
 * all kept as strings.
 */
package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

public class PaymentResponseInfo implements Serializable {
    public String backURL;
    public String alipayURL;
    public String signStr;
    public String unSuccessUrl;
    public String orderids;
}
