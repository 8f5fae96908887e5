/*
 * Request object for the new-history flag call, with both flags true and a single user_id
 * parameter that defaults to 0.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetNewHistoryFlagRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.parking.getNewHistoryFlag";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long user_id = 0;
}
