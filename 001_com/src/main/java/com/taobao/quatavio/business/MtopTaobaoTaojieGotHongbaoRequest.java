/*
 * Request object for one API call, carrying the API name and version strings, two flags set to
 * true, and a mall_id parameter that starts at 0.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieGotHongbaoRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.gotHongbao";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long mall_id = 0;
}
