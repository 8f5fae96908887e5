/*
 * MTOP request object for fetching member info that takes no business parameters. Unlike the
 * public-field requests in this package, it keeps the API name, the version and two flags private
 * behind getters and setters. NEED_ECODE and NEED_SESSION both start as true, so a caller has to
 * clear them explicitly to change either default.
 */
package com.quanoto.android.miaojie_alipay_bundle.member_code.model;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopIntimeMemberInfoGetRequest implements IMTOPDataObject {
    private String API_NAME = "mtop.alibaba.mos.app.member.info.get";
    private String VERSION = "1.0";
    private boolean NEED_ECODE = true;
    private boolean NEED_SESSION = true;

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
