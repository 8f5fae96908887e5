package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Brand page for the brand named by outId or, when outId is 0, by tagId, with up to feedSize feeds.
 */
public class MtopTaobaoTaojieGetBrandMainPageRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.getBrandMainPage";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public long userId = 0;
    public long feedSize = 0;
    public long outId = 0;
    public long tagId = 0;
}
