/*
 * Holds one string, data, which is set and read unchanged. Nothing in the class encrypts or
 * decrypts it.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The signed-in user's encrypted share key.
 */
public class MtopShareKeyEncryptdataResponseData implements IMTOPDataObject {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
