/*
 * Request object for the user parking-state call, naming its API and version and setting both
 * flags to true. mall_id and user_id are longs that default to 0 when not set.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetUserParkingStateRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.parking.getUserParkingState";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long mall_id = 0;
    public long user_id = 0;
}
