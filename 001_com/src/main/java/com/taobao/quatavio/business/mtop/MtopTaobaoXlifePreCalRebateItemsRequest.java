/*
 * Holds the parameters of the rebate pre-calculation call, which carries a pay fee, a user id and
 * a store id string. Unlike the other requests here, it turns off both the ecode and session
 * flags, and storeIdStr starts as null rather than empty.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Api
 ** name: mtop.taobao.xlife.preCalRebateItems
 ** version: 1.0
 */
public class MtopTaobaoXlifePreCalRebateItemsRequest implements IMTOPDataObject {

    //API名字
    public String API_NAME = "mtop.taobao.xlife.preCalRebateItems";
    //API版本
    public String VERSION = "1.0";

    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    public long actPayFee = 0;
    public long userId = 0;
    public String storeIdStr = null;


}
