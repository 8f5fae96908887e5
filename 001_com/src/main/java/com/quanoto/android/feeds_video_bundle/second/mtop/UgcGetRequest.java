/*
 * Request object for the paged list call, with page number, page size and an offset into the list
 * beside the settable API name, version and flags.
 */
package com.quanoto.android.feeds_video_bundle.second.mtop;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class UgcGetRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.mos.venus.resource.page";
    private String VERSION  = "1.0";
    private boolean NEED_ECODE  = false;
    private boolean NEED_SESSION  = false;
 
    /**
     * Pages start at 1 and hold 10 entries unless setPageNum or setPageSize change them.
     */
    private int pageNum = 1;           //		页码
    private int pageSize = 10;           //		每页数量
    /**
     * Defaults to 0, so a request that only sets the page uses no extra offset.
     */
    private int offset = 0;           //		请求条目数量偏移值，用于分页查询

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }

    public boolean isNEED_ECODE() {
        return NEED_ECODE;
    }

    public void setNEED_ECODE(boolean NEED_ECODE) {
        this.NEED_ECODE = NEED_ECODE;
    }

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
    }
}
