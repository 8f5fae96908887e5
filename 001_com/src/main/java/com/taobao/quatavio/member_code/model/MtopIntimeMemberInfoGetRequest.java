/*
 * MTOP request object for a member info query that carries no query parameters. It holds only the
 * API name, the version and the NEED_ECODE and NEED_SESSION flags, each exposed through a getter
 * and setter.
 */
package com.taobao.quatavio.member_code.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopIntimeMemberInfoGetRequest  implements IMTOPDataObject {

    private String API_NAME = "mtop.alibaba.mos.app.member.info.get";

    private String VERSION = "1.0";

    /**
     * Both flags start true; a setter can turn either off for a single request instance.
     */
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
