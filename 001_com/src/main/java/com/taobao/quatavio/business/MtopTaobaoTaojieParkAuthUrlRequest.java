/*
 * Request object for the parking auth-URL call, with both flags true. Its two parameters, mall_id
 * and type, are longs that default to 0.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieParkAuthUrlRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.parkAuthUrl";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    public long mall_id = 0;
    public long type = 0;
}
