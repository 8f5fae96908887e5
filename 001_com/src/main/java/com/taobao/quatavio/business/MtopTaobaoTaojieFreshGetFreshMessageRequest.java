/*
 * Paging request for fresh messages. pageNo, hasRead and pageSize are longs that all start at 0,
 * and GetFreshMessageBusiness fills them from its int and boolean arguments.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** Type : mtop.taobao.taojie.fresh.getmessage Version : 2.0 */
public class MtopTaobaoTaojieFreshGetFreshMessageRequest implements IMTOPDataObject {
    public String    API_NAME      = "mtop.taobao.taojie.fresh.getmessage";
    public String    VERSION       = "2.0";
    public boolean NEED_ECODE    = true;
    public boolean NEED_SESSION  = true;
    public long      pageNo = 0;
    public long         hasRead = 0;
    public long      pageSize = 0;
}
