/*
 * Request object for the browse-record call: it names the API and version, keeps the encoding and
 * session flags off, and carries the user id, the picture or video id and the browse duration. The
 * last three have setters only; nothing in this class reads them back.
 */
package com.quanoto.android.feeds_video_bundle.second.mtop;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class BrowseRecordRequest implements IMTOPDataObject {

    /**
     * API name, version and the two flags are instance fields with setters, so one request object
     * can be pointed at another name or version before it is sent.
     */
    private String API_NAME = "mtop.mos.venus.resource.browseRecord";
    private String VERSION  = "1.0";
    private boolean NEED_ECODE  = false;
    private boolean NEED_SESSION  = false;


    /**
     * 	是	用户id
     */

    private String userId = null;

    /**
     * 	是	图文或视频id
     */
    private String resourceId = null;

    /**
     * 	是	浏览时长
     */
    private long browseDuration = 0;


    /**
     * The getter and setter pairs below expose the four request settings declared above.
     */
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

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setBrowseDuration(long browseDuration) {
        this.browseDuration = browseDuration;
    }
}
