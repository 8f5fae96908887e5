/*
 * Request object for the batch user info call, with the API name, the version, both flags true by
 * default, and one string parameter.
 */
package com.taobao.quatavio.service.busness;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieBatchQueryUserInfoRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.alibaba.mos.community.batchQueryUserInfo";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    /**
     * Backs getUserIds and setUserIds despite its name. The ids travel as one String, null until
     * set, and no format is enforced here.
     */
    private String requestStr=null;
   
	public String getAPI_NAME() {
        return API_NAME;
    }
    public String getVERSION() {
        return VERSION;
    }
    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }
    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }
    public void setAPI_NAME(String aPI_NAME) {
        API_NAME = aPI_NAME;
    }
    public void setNEED_ECODE(boolean nEED_ECODE) {
        NEED_ECODE = nEED_ECODE;
    }
    public void setNEED_SESSION(boolean nEED_SESSION) {
        NEED_SESSION = nEED_SESSION;
    }
    public void setVERSION(String vERSION) {
        VERSION = vERSION;
    }
	public String getUserIds() {
		return requestStr;
	}
	public void setUserIds(String ids) {
		requestStr=ids;
	}
}
