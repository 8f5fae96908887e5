/*
 * Request for short store info, sent without ECODE or a session.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieShortStoreInfoRequest implements IMTOPDataObject{

    public String API_NAME = "mtop.taobao.taojie.shortStoreInfo";

    /**
     * 版本号
     */
    public String VERSION = "1.0";

    /**
     * 是否需要ECODE
     */
    public boolean NEED_ECODE = false;

    /**
     * 是否需要Session
     */
    public boolean NEED_SESSION = false;

    /**
     * Both ids are strings here, unlike the long ids of the other requests, and stay null unless
     * set.
     */
    public String storeId;

    public String mallId;

}
