/*
 * Request object for the live origin query API. The first four fields hold the API name, version
 * and two flags with fixed initial values. The keys, type and status fields carry the query
 * itself.
 */
package com.alibaba.ariver.bunnies;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopLiveOriginQueryRequest implements IMTOPDataObject {

    private String            API_NAME       = "mtop.alibaba.mos.live.origin.query";
    private String            VERSION        = "1.0";
    private boolean           NEED_ECODE     = false;
    private boolean           NEED_SESSION   = false;

    public boolean isNEED_SESSION() {
        return NEED_SESSION;
    }

    public void setNEED_SESSION(boolean NEED_SESSION) {
        this.NEED_SESSION = NEED_SESSION;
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

    /**
     * LiveOriginQueryBusiness sets this as bracketed list text, such as "[C1]" for a counter id or
     * "[a, b]" for live ids.
     */
    private String keys;

    public String getKeys() {
        return keys;
    }

    public void setKeys(String keys) {
        this.keys = keys;
    }

    /**
     * LiveOriginQueryBusiness sets this to "COUNTERID" or "LIVEID" to match the kind of ids in
     * keys.
     */
    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Set to "[1]" for counter queries and "[1, 2]" for live id queries.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
