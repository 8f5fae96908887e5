/*
 * Request body for the fresh-thing detail call, naming the API and version and carrying the feed,
 * owner and user ids that QueryFangleDetailBusiness copies in.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaoboaTaojieGetFreshThingDetailV3Request implements IMTOPDataObject{
    // API名
    public String API_NAME = "mtop.taobao.taojie.getFreshThingDetailV3";

    // 版本号
    public String VERSION = "1.0";

    // 是否需要登录
    public boolean NEED_ECODE = false;

    public boolean NEED_SESSION = false;
    
    /**
     * All three ids start at 0 until the caller sets them.
     */
    public long feedId =0;
    
    public long ownerId =0;
    public long userId =0;

}
