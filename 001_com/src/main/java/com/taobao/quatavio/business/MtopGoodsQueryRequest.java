/*
 * Request for the item detail API, version 1.0, with the ECODE and SESSION flags off. It carries
 * itemId, reachable by getter and setter, and a scene value that the combo request has no
 * counterpart for.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopGoodsQueryRequest implements IMTOPDataObject {
	private String API_NAME = "mtop.alibaba.mos.item.detail";
	private String VERSION = "1.0";
	private boolean NEED_ECODE = false;
	private boolean NEED_SESSION = false;
    private String itemId = null;
    /**
     * Public, with a setter but no getter; it stays null unless setScene is called.
     */
    public  String scene  = null;

    public String getAPI_NAME(){return API_NAME;}
    public String getItemId(){return itemId;}
    public String getVERSION(){return VERSION;}
    public boolean isNEED_ECODE(){return NEED_ECODE;}
    public boolean isNEED_SESSION(){return NEED_SESSION;}
    public void setAPI_NAME(String API_NAME){this.API_NAME = API_NAME;}
    public void setItemId(String value){this.itemId = value;}
    public void setNEED_ECODE(boolean NEED_ECODE){this.NEED_ECODE = NEED_ECODE;}
    public void setNEED_SESSION(boolean NEED_SESSION){this.NEED_SESSION = NEED_SESSION;}
    public void setVERSION(String VERSION){this.VERSION = VERSION;}
    public void setScene(String value){this.scene = value;}
}
