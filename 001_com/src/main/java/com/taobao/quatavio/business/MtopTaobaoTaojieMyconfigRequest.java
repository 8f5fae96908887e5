/*
 * Request object for the config call; both flags here default to false. login_user_id starts at 0
 * and city_id is a String that starts null, so a caller that sets neither sends those defaults.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieMyconfigRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.myconfig";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public long login_user_id = 0;
    public String city_id;
}
