/*
 * Holds the reply's one string, which is set and read unchanged. The class does no encrypting or
 * decrypting itself.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The encrypted or decrypted text.
 */
public class MtopXlifeEncryptdataResponseData implements IMTOPDataObject {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
