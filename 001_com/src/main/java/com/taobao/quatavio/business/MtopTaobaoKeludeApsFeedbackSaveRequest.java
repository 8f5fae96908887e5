package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * One feedback entry with the device and app it came from; cfs and fileList are sent as given.
 */
public class MtopTaobaoKeludeApsFeedbackSaveRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.kelude.aps.feedback.save";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String subject = null;
    public String description = null;
    public String networkType = null;
    public String osVersion = null;
    public String deviceModel = null;
    public String productVersion = null;
    public long productId = 0;
    public String source = null;
    public long tbUserId = 0;
    public Object cfs = null;
    public Object fileList = null;
}
