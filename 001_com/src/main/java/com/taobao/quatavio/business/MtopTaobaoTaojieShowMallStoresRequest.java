/*
 * Request that lists a mall's stores without ECODE or a session; the user and mall ids default to
 * 0 and gdId to an empty string.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieShowMallStoresRequest  implements IMTOPDataObject{

    public String API_NAME = "mtop.taobao.taojie.showMallStores";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public long userId = 0;
    public String gdId = "";
    public long mallId = 0;
}
