package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * A page of user_id's parking records: up to page_size records after the one with id last_id.
 */
public class MtopTaobaoTaojieGetParkRecordListRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.getParkRecordList";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long last_id = 0;
    public long page_size = 0;
    public long user_id = 0;
}
