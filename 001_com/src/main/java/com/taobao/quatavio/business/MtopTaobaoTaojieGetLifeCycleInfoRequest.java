/*
 * Request with public fields: the api name, version 1.0, both flags false, and two user ids that
 * stay 0 unless set.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Life-circle profile of userId as seen by loginUserId.
 */
public class MtopTaobaoTaojieGetLifeCycleInfoRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.getLifeCycleInfo";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public long loginUserId = 0;
    public long userId = 0;
}
