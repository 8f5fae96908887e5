/* Stand-in for the message SDK's gateway request beans not in the tree (mtop data objects): plain beans. See README. */
package com.taobao.taobao.message.monitor.core.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/** The request that tells the log service how a pulled log upload went (eventType) for a pull (notifyId). */
public class MtopTaobaoWirelessCcpServiceLogUploadNotifyServiceRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.wireless.ccp.service.logupload.notify.service";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = true;

    public String eventType;
    public String notifyId;
}
