/*
 * Request object for the parking detail call, naming its API and version and setting both flags to
 * true. It takes an id and a user_id, both longs defaulting to 0.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetParkingDetailRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.parking.getParkingDetail";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long id = 0;
    public long user_id = 0;
}
