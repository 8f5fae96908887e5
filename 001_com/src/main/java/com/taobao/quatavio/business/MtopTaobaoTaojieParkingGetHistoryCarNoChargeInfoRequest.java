/*
 * Request object for the history charge-info call, naming its API and version and setting both
 * flags to true. mall_id and user_id are longs that default to 0 when left unset.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkingGetHistoryCarNoChargeInfoRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.parking.getHistoryCarNoChargeInfo";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long mall_id = 0;
    public long user_id = 0;
}
