/*
 * Request object for the parking check call, with both flags true. parking_card_id and car_no are
 * Strings explicitly initialised to null, and mall_id is a long starting at 0, so the two text
 * fields stay null unless a caller fills them.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingCheckParkingRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.parking.checkParking";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public String parking_card_id = null;
    public long mall_id = 0;
    public String car_no = null;
}
