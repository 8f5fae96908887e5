package com.taobao.quatavio.business.datatype;

import java.io.Serializable;

/**
 * The return code and message of a failed mtop call, for a screen to show.
 */
public class MtopResponseInfo implements Serializable {
    private String retCode;
    private String retMsg;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
