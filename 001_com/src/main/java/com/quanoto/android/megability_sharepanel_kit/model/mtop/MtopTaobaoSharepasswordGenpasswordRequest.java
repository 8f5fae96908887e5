/* The share-password mtop models (requests named after their class), written from their callers. */
package com.quanoto.android.megability_sharepanel_kit.model.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The request of {@code mtop.taobao.sharepassword.genpassword}.
 */
public class MtopTaobaoSharepasswordGenpasswordRequest implements IMTOPDataObject {
    /**
     * The API name and version ride in the request object itself, as in each request model here;
     * both flags are false for this one.
     */
    public String API_NAME = "mtop.taobao.sharepassword.genpassword";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;

    /**
     * These are public fields with plain setters: a setter only assigns, and a field that is never
     * set stays null.
     */
    public String bizId;
    public String targetUrl;
    public String title;
    public String openAppName;
    public String extendInfo;

    /**
     * The setters return nothing, so their calls cannot be chained.
     */
    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOpenAppName(String openAppName) {
        this.openAppName = openAppName;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }
}
