/*
 * Request object for the new-parking flag call; here both flags default to false. The one
 * parameter, mall_id, is a long that starts at 0.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetNewParkingFlagRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.parking.getNewParkingFlag";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public long mall_id = 0;
}
