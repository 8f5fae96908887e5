/*
 * Request for the activitymessage API, version 1.0, with ECODE and SESSION on. pageSize and lastId
 * are public and start at 0.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieActivityMessagesRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.activitymessage";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public int  pageSize     = 0;
    public long lastId = 0;
}
