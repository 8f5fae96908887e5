package com.cyrarex.kakalib.api.beans;

import java.io.Serializable;

/** One barcode whose information changed on the server: the code and its new title. */
public class BarcodeInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String code;
    private String title;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
