/*
 * Describes a paged request for the secondaryPage resource API. It holds a fixed name, a version
 * and two flags with getters and setters, plus page and paging fields that have only setters. Each
 * setter and accessor first forwards to ipc$dispatch when the static $ipChange is set, then
 * returns without touching the field. A new instance asks for page 1 of 10 items at offset 0, with
 * type 1 and an empty homepage user id.
 */
package com.taobao.quatavio.business;

import com.android.alibaba.ip.runtime.IpChange;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UgcSecondaryGetRequest implements IMTOPDataObject {
	public transient static volatile IpChange $ipChange;
    private String API_NAME = "mtop.mos.venus.resource.secondaryPage";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = false;
    private boolean NEED_SESSION = false;
    
    /**
     * These defaults apply for as long as the matching setter is never called on this instance.
     */
    private int pageNum = 1;//页码
    
    private int pageSize = 10;//页大小
    
    private int offset = 0 ;  //偏移量
    
    private int type = 1;     //页面类型
    
    private String homepageUserId = "";//主页用户id

	public void setType(int type) {
                if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                        // The int is boxed into the argument array along with the receiver before
                        // dispatch.
                        $ipChange.ipc$dispatch("77e09620", new Object[]{this, type});
                        return;
                    }
		this.type = type;
	}

	/**
	 * A null argument is stored as is and replaces the empty-string default.
	 */
	public void setHomepageUserId(String homepageUserId) {
                if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                        $ipChange.ipc$dispatch("9e864ae7", new Object[]{this, homepageUserId});
                        return;
                    }
		this.homepageUserId = homepageUserId;
	}

	/**
	 * The value is stored as given with no range check, so zero or negative page numbers pass
	 * through unchanged.
	 */
	public void setPageNum(int pageNum) {
                if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                        $ipChange.ipc$dispatch("b8986cc7", new Object[]{this, pageNum});
                        return;
                    }
		this.pageNum = pageNum;
	}

	public void setPageSize(int pageSize) {
                if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                        $ipChange.ipc$dispatch("6f0ec8ea", new Object[]{this, pageSize});
                        return;
                    }
		this.pageSize = pageSize;
	}
	
	/**
	 * offset is kept apart from pageNum and pageSize and nothing here derives one from the others,
	 * so a caller must keep them consistent itself.
	 */
	public void setOffset(int offset){
                if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                        $ipChange.ipc$dispatch("b976b8e7", new Object[]{this, offset});
                        return;
                    }
		this.offset = offset;
	}

	public String getAPI_NAME() {
                // The string keys are the same as in QueryImUser4VideoRequest, but the dispatch
                // goes through this class's own static field.
                if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                        return  (String)$ipChange.ipc$dispatch("ad3bbbb3", new Object[]{this});
                    }
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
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
                    // Returning right after dispatch leaves VERSION unchanged unless the
                    // dispatched code sets it.
                    $ipChange.ipc$dispatch("62958027", new Object[]{this, VERSION});
                    return;
                }
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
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
            // The Boolean result is unboxed, so a null dispatch result throws
            // NullPointerException.
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                    return  (Boolean)$ipChange.ipc$dispatch("64348f02", new Object[]{this});
                }
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
            // As with the other setters, the flag is left unchanged whenever the call is
            // dispatched.
            if (($ipChange != null) && ($ipChange instanceof IpChange)) {
                    $ipChange.ipc$dispatch("bdf9ab5e", new Object[]{this, NEED_SESSION});
                    return;
                }
        this.NEED_SESSION = NEED_SESSION;
    }
	
}
