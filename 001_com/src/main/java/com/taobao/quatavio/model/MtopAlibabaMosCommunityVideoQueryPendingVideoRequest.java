/*
 * Describes one mtop request: the API name, its version, and whether an ecode and a session are
 * needed, each read and replaced through a getter and setter pair. VideoChatData builds one with
 * these defaults and passes it to the mtop build call. Every accessor first checks the static
 * $ipChange and, when it is set, hands the call to ipc$dispatch instead of touching the field.
 */
package com.taobao.quatavio.model;

import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaMosCommunityVideoQueryPendingVideoRequest implements IMTOPDataObject {

    /**
     * A non-null value here redirects all eight accessors, and the setters then leave their fields
     * untouched.
     */
    public static transient volatile IpChange $ipChange;
    // mtop接口名称
    private String API_NAME = "mtop.alibaba.mos.community.video.queryPendingVideoChannel";
    // mtop接口版本号
    private String VERSION = "1.0";
    // 是否需要Ecode
    private boolean NEED_ECODE = true;
    // 是否需要Session
    private boolean NEED_SESSION = true;

    public String getAPI_NAME() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("ad3bbbb3", new Object[]{this});
        }
        return API_NAME;
    }

    /**
     * Stores the value as given, null included, with no check.
     */
    public void setAPI_NAME(String API_NAME) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("85191523", new Object[]{this, API_NAME});
        } else {
            this.API_NAME = API_NAME;
        }
    }

    public String getVERSION() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("a81d7b97", new Object[]{this});
        }
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("62958027", new Object[]{this, VERSION});
        } else {
            this.VERSION = VERSION;
        }
    }

    /**
     * The dispatched result must be a Boolean, since it is cast and unboxed before being returned.
     */
    public boolean isNEED_ECODE() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("35834a7e", new Object[]{this})).booleanValue();
        }
        return NEED_ECODE;
    }

    /**
     * The boolean argument is boxed into a new Boolean before being handed to ipc$dispatch.
     */
    public void setNEED_ECODE(boolean NEED_ECODE) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("6759b162", new Object[]{this, new Boolean(NEED_ECODE)});
        } else {
            this.NEED_ECODE = NEED_ECODE;
        }
    }

    public boolean isNEED_SESSION() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("64348f02", new Object[]{this})).booleanValue();
        }
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("bdf9ab5e", new Object[]{this, new Boolean(NEED_SESSION)});
        } else {
            this.NEED_SESSION = NEED_SESSION;
        }
    }
}
