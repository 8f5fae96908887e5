/*
 * Describes the authorization request for the mtop SDK: API name, version, whether ecode and
 * session are needed, and a numeric source field that requestAuth sets to 1. Each field is public
 * and also has a plain getter and setter.
 */
package com.taobao.quatavio.astore.buness.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieTbaddrauthRequest implements IMTOPDataObject {
    //	API接口名
    public String API_NAME = "mtop.taobao.taojie.tbaddrauth";
    //	Api版本号
    public String VERSION = "1.0";
    //	是否需要ecode
    public boolean NEED_ECODE = true;
    //	是否需要session
    public boolean NEED_SESSION = true;
    //请求来源
    public long source = 0;

    public String getAPI_NAME() {
        return API_NAME;
    }

    public void setAPI_NAME(String API_NAME) {
        this.API_NAME = API_NAME;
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

    public long getSource() {
        return source;
    }

    public void setSource(long source) {
        this.source = source;
    }

    public String getVERSION() {
        return VERSION;
    }

    public void setVERSION(String VERSION) {
        this.VERSION = VERSION;
    }
}
