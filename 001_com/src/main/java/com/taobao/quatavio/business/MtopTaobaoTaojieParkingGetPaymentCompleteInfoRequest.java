/*
 * Request object for the payment-complete lookup, with both flags true. It carries mall_id,
 * user_id and order_id, all longs that start at 0 until a caller sets them.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetPaymentCompleteInfoRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.parking.getPaymentCompleteInfo";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long mall_id = 0;
    public long user_id = 0;
    public long order_id = 0;
}
