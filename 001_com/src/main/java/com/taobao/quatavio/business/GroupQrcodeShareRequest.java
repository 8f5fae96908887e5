/*
 * Parameters for sending a group chat card: bizType, groupChatId and receiverId, all null until
 * set. Next to them sit the API name, the version and the NEED_ECODE/NEED_SESSION flags, both on.
 * GroupQrcodeBusiness.shareGroupQrcode fills the three ids from its arguments before starting the
 * call.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class GroupQrcodeShareRequest implements IMTOPDataObject {
	
	/**
	 * No setter validates its value, so null or empty ids reach startRequest unchanged.
	 */
	private String bizType = null;
	private String groupChatId = null;
	private String receiverId = null;
    private String API_NAME = "mtop.alibaba.mos.community.sendGroupChatCard";
    private String VERSION = "1.0";
    /**
     * Both flags start true, as in GetXiaomiRequest, unlike the home page requests here, which
     * start them false.
     */
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;
    
    public String getAPI_NAME() {
            return API_NAME;
    }
    public String getBizType() {
        return bizType;
	}

	public String getGroupChatId() {
	    return groupChatId;
	}
	
	public String getReceiverId() {
        return receiverId;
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
    public void setAPI_NAME(String API_NAME) {
            this.API_NAME = API_NAME;
    }
    
	public void setBizType(String bizType) {
        this.bizType = bizType;
    }
	
	public void setGroupChatId(String groupChatId) {
        this.groupChatId = groupChatId;
    }
    public void setNEED_ECODE(boolean NEED_ECODE) {
            this.NEED_ECODE = NEED_ECODE;
    }
    public void setNEED_SESSION(boolean NEED_SESSION) {
            this.NEED_SESSION = NEED_SESSION;
    }
    
    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }
    
    public void setVERSION(String VERSION) {
            this.VERSION = VERSION;
    }
}
