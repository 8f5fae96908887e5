/*
 * Describes one share-report call for the Mtop client: the API name, version and the ecode and
 * session flags, plus four request strings for the sharer, item ids, JSON attributes and share
 * key. ShareReportDataManager.reportShare fills the four strings from a ShareAttributesBean and
 * passes the object to Mtop build, which sends it asynchronously.
 */
package com.quanoto.android.megability_sharepanel_kit.share.report;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 分享上传
 */
public class MtopTaobaoShareReportRequest implements IMTOPDataObject {

    /**
     * {@link String} API名称
     */
    private String API_NAME = "mtop.mos.tracker.item.share";
    /**
     * {@link String} 协议版本
     */
    private String VERSION = "1.0";
    /**
     * {@link boolean} 是否需要统一鉴权
     */
    private boolean NEED_ECODE = false;
    /**
     * {@link boolean} 是否需要使用SID鉴权
     */
    private boolean NEED_SESSION = true;

    /**
     * Defaults leave ecode auth off and session auth on; these are instance fields, so a setter
     * changes them for that one request only.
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

    /* 请求参数 */
    private String userId = null; //分享者
    /**
     * The four request strings start null; reportShare sets all of them, and only after it
     * confirms that shareKey, userId and itemIds are non-empty.
     */
    private String itemIds = null; //itemid
    /**
     * Holds JSON text; when filled by reportShare it always contains a sourceOperaInApp key.
     */
    private String attributes = null; //attributes 格式化json串
    private String shareKey = null; //分享key


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getItemIds() {
        return itemIds;
    }

    public void setItemIds(String itemIds) {
        this.itemIds = itemIds;
    }

    public String getAttributes() {
        return attributes;
    }

    public void setAttributes(String attributes) {
        this.attributes = attributes;
    }

    public String getShareKey() {
        return shareKey;
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }
}
