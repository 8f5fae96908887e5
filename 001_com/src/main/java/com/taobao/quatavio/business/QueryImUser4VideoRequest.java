/*
 * Describes one request for the queryImUser4Video API: a fixed name, a version and two flags held
 * in private fields with getters and setters, plus a public channelId that starts empty. It
 * implements IMTOPDataObject from mtopsdk. Each accessor first forwards to ipc$dispatch when the
 * static $ipChange is set and then skips its own body.
 */
package com.taobao.quatavio.business;

import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryImUser4VideoRequest implements IMTOPDataObject {
	public transient static volatile IpChange $ipChange;
    /**
     * These defaults are instance fields, so a setter changes only this request object, and each
     * new instance starts again from these values.
     */
    private String API_NAME = "mtop.alibaba.mos.community.queryImUser4Video";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    //视频频道
    public String channelId = "";
    
    public String getAPI_NAME() {
            // The same string keys appear in UgcSecondaryGetRequest, but each class dispatches
            // through its own static field.
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                    return  (String)$ipChange.ipc$dispatch("ad3bbbb3", new Object[]{this});
                }
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                    // On the dispatch path the setter returns at once, so the field keeps its old
                    // value unless the dispatched code sets it.
                    $ipChange.ipc$dispatch("85191523", new Object[]{this, API_NAME});
                    return;
                }
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                    return  (String)$ipChange.ipc$dispatch("a81d7b97", new Object[]{this});
                }
        return VERSION;
    }

    public void setVERSION(String VERSION) {
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                    $ipChange.ipc$dispatch("62958027", new Object[]{this, VERSION});
                    return;
                }
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                    // A null dispatch result would throw NullPointerException when the Boolean is
                    // unboxed.
                    return  (Boolean)$ipChange.ipc$dispatch("35834a7e", new Object[]{this});
                }
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                    $ipChange.ipc$dispatch("6759b162", new Object[]{this, NEED_ECODE});
                    return;
                }
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                    return  (Boolean)$ipChange.ipc$dispatch("64348f02", new Object[]{this});
                }
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                    $ipChange.ipc$dispatch("bdf9ab5e", new Object[]{this, NEED_SESSION});
                    return;
                }
        this.NEED_SESSION = NEED_SESSION;
    }
    
}
