/*
 * Request object for the detail call of one picture or video resource. It carries the resource id,
 * optional item ids and optional user coordinates next to the API name, version and two flags, all
 * of which are settable.
 */
package com.quanoto.android.feeds_video_bundle.second.mtop;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryUgcDeatilRequest implements IMTOPDataObject{
    private String API_NAME = "mtop.mos.venus.resource.detail";
    private String VERSION  = "1.0";
    private boolean NEED_ECODE  = false;
    private boolean NEED_SESSION  = false;
    private String resourceId = null;		//	是	视频或图文的id
    /**
     * Several ids go in one string joined by "_", the same form UgcGetResponseRealData.getItemIds
     * produces, e.g. "a_b".
     */
    private String itemIds = null;		        //	否	id以下划线拼接起来

    /**
     * Coordinates are strings and default to "0.0" when the caller never sets them.
     */
    private String longitude = "0.0";     //	否	用户经度
    private String latitude = "0.0";           //	否	用户纬度

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }


    public void setItemIds(String itemIds) {
        this.itemIds = itemIds;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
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
