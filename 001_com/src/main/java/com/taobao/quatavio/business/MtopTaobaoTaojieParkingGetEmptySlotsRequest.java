/*
 * Request object for the empty-slot lookup, with both flags true. floor_num is a String
 * initialised to null, while mall_id and user_id are longs starting at 0.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetEmptySlotsRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.parking.getEmptySlots";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public String floor_num = null;
    public long mall_id = 0;
    public long user_id = 0;
}
