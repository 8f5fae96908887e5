package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Has the server encrypt or decrypt a string: type is MtopXlifeEncryptdataBusiness.ENCRYPTION or
 * DECRYPT, data the text to work on.
 */
public class MtopXlifeEncryptdataRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.xlife.encryptdata";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
    private String data = null;
    private int type = 0;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
