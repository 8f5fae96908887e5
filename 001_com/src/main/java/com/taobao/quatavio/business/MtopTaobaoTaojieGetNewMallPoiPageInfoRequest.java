package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The newer mall page for mallId as seen by userId; its reply has the shape of the older getmallpoipageinfo reply.
 */
public class MtopTaobaoTaojieGetNewMallPoiPageInfoRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.getNewMallPoiPageInfo";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long userId = 0;
    public long mallId = 0;
}
