/*
 * Request for the doPay API, version 2.0, with ECODE and SESSION on. payType starts at 0, and from
 * and orderId start at null; all fields are public.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopOrderDoPayRequest implements IMTOPDataObject {

    public String API_NAME ="mtop.order.doPay";
    public String VERSION = "2.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

    public long payType   = 0;

    public String from    = null;
    public String orderId = null;
}
